package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@Singleton
public class GearSwapper
{
    private final SquireAutoTOA plugin;

    private final TOAConfig config;

    @Inject
    public GearSwapper(TOAConfig config, SquireAutoTOA plugin)
    {
        this.config = config;
        this.plugin = plugin;
    }

    private static final List<List<Integer>> idGroups;

    public boolean inMapRegion(int region) {
        for (int id : Static.getClient().getMapRegions()) {
            if (id == region) {
                return true;
            }
        }

        return false;
    }

    public List<Integer> getGroupIds(int item) {
        List<Integer> ids = new ArrayList<>();

        ids.add(item);
        for (List<Integer> group : idGroups) {
            if (group.contains(item)) {
                ids.addAll(group);
            }
        }

        return ids;
    }

    public int[] getSetupIds(ConfigStorageBox<EquipmentSetup> configStorageBox)
    {
        EquipmentSetup setup = configStorageBox.selected(EquipmentSetup.class);
        return setup != null ? setup.getIds() : new int[0];
    }

    public boolean swapGear(int[] items)
    {
        if (items.length == 0)
        {
            return false;
        }

        if (plugin.isBusy())
        {
            return false;
        }

        // Caps how many of the requested items are looked up; now and then a smaller cap is used
        int lookupsLeft = Rand.nextInt(0, 25) == 1 ? 4 : 8;

        List<Item> held = new ArrayList<>();
        for (int item : items) {
            if (lookupsLeft-- <= 0) {
                break;
            }

            held.addAll(Inventory.getAll(i -> this.getGroupIds(item).contains(i.getId())));
        }

        List<Item> actionItems = held.stream().filter(i -> i.hasAction(
                actionStrings[15], actionStrings[16], actionStrings[17]
        )).collect(Collectors.toList());

        boolean isTwoHanded = actionItems.stream().map(i -> Static.getItemManager().getItemStats(i.getId(), false)).anyMatch(i -> i != null && i.getEquipment().isTwoHanded());
        boolean hasShield = Equipment.fromSlot(EquipmentInventorySlot.SHIELD) != null;
        // A two-handed item would take off the shield, which needs a free inventory slot
        if (isTwoHanded && hasShield)
        {
            if (Inventory.isFull())
            {
                Item swapItem = findSwapItem();
                if (swapItem != null)
                {
                    swapItem.interact(actionStrings[0]);
                    return true;
                }

            }
        }

        Gear.swapTo(items);
        return !actionItems.isEmpty();
    }

    private Item findSwapItem()
    {
        Item preferred = Inventory.getFirst(i -> i.hasAction(actionStrings[14]));

        if (preferred != null)
        {
            return preferred;
        }

        if (inMapRegion(15186)) {
            return Inventory.getFirst(i -> !i.getName().toLowerCase().contains(actionStrings[12]) && i.hasAction(actionStrings[13]));
        }

        if (inMapRegion(15696) || inMapRegion(15184))
        {
            Item namedItem = Inventory.getFirst(i -> i.getName().toLowerCase().contains(actionStrings[11]));
            if (namedItem != null) {
                return namedItem;
            }

            Item actionItem = Inventory.getFirst(i -> (i.getName().toLowerCase().contains(actionStrings[8]) || i.getName().toLowerCase().contains(actionStrings[9])) && i.hasAction(actionStrings[10]));

            if (actionItem != null) {
                return actionItem;
            }

            Item groupItem = Inventory.getFirst(i -> ItemGroup.TEARS_OF_ELIDINIS.contains(i.getId()) || i.getName().contains(actionStrings[5]) || i.getName().contains(actionStrings[6]) || i.getName().contains(actionStrings[7]));

            if (groupItem != null)
            {
                return groupItem;
            }
        }
        return Inventory.getAll(i -> i.hasAction(actionStrings[4])).stream().filter(Item::isTradable).filter(i -> i.hasAction(actionStrings[3])).min(Comparator.comparingInt(i -> Prices.getItemPrice(i.getId()))).orElseGet(() ->
        Inventory.getAll(i -> i.hasAction(actionStrings[2])).stream().filter(i -> i.hasAction(actionStrings[1])).min(Comparator.comparingInt(i -> Prices.getItemPrice(i.getId()))).orElse(null));
    }

    private static final List<Integer> primaryIds;
    private static final List<Integer> secondaryIds;
    private static final List<Integer> tertiaryIds;

    private static int[] constants;
    private static String[] actionStrings;

    private static void initConstants() {
        constants = new int[41];

        constants[0] = 0;
        constants[1] = 25;
        constants[2] = 1;
        constants[3] = 4;
        constants[4] = 8;
        constants[5] = 15186;
        constants[6] = 15696;
        constants[7] = 15184;
        constants[8] = 2;
        constants[9] = 3;
        constants[10] = 5;
        constants[11] = 6;
        constants[12] = 7;
        constants[13] = 9;
        constants[14] = 10;
        constants[15] = 11;
        constants[16] = 12;
        constants[17] = 13;
        constants[18] = 14;
        constants[19] = 15;
        constants[20] = 16;
        constants[21] = 17;
        constants[22] = 4860;
        constants[23] = 4859;
        constants[24] = 4858;
        constants[25] = 4857;
        constants[26] = 4856;
        constants[27] = 4708;
        constants[28] = 4872;
        constants[29] = 4871;
        constants[30] = 4870;
        constants[31] = 4869;
        constants[32] = 4868;
        constants[33] = 4712;
        constants[34] = 4878;
        constants[35] = 4877;
        constants[36] = 4876;
        constants[37] = 4875;
        constants[38] = 4874;
        constants[39] = 4714;

        constants[40] = 18;
    }

    private static void initActionStrings() {
        actionStrings = new String[18];

        actionStrings[0] = decryptAes("", "");
        actionStrings[1] = decryptDes("", "");
        actionStrings[2] = decryptAes("", "");
        actionStrings[3] = decryptAes("", "");
        actionStrings[4] = xorDecode("", "");
        actionStrings[5] = xorDecode("", "");
        actionStrings[6] = decryptAes("", "");
        actionStrings[7] = xorDecode("", "");
        actionStrings[8] = decryptAes("", "");
        actionStrings[9] = xorDecode("", "");
        actionStrings[10] = decryptAes("", "");
        actionStrings[11] = decryptDes("", "");
        actionStrings[12] = decryptAes("", "");
        actionStrings[13] = decryptAes("", "");
        actionStrings[14] = decryptDes("", "");
        actionStrings[15] = decryptDes("", "");
        actionStrings[16] = xorDecode("", "");
        actionStrings[17] = decryptDes("", "");
    }

    private static String xorDecode(String decode, String key) {
        decode = new String(Base64.getDecoder().decode(decode.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = 0;

        for (char c : decode.toCharArray()) {
            builder.append((char) (c ^ keyChars[j % keyChars.length]));
            ++j;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String encrypt, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[8], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptAes(String encrypt, String key)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[8], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        initConstants();
        initActionStrings();

        Integer[] primaryArray = new Integer[constants[11]];
        primaryArray[constants[0]] = constants[22];
        primaryArray[constants[2]] = constants[23];
        primaryArray[constants[8]] = constants[24];
        primaryArray[constants[9]] = constants[25];
        primaryArray[constants[3]] = constants[26];
        primaryArray[constants[10]] = constants[27];
        primaryIds = Arrays.asList(primaryArray);

        // Initialize secondaryIds
        Integer[] secondaryArray = new Integer[constants[11]];
        secondaryArray[constants[0]] = constants[28];
        secondaryArray[constants[2]] = constants[29];
        secondaryArray[constants[8]] = constants[30];
        secondaryArray[constants[9]] = constants[31];
        secondaryArray[constants[3]] = constants[32];
        secondaryArray[constants[10]] = constants[33];
        secondaryIds = Arrays.asList(secondaryArray);

        // Initialize tertiaryIds
        Integer[] tertiaryArray = new Integer[constants[11]];
        tertiaryArray[constants[0]] = constants[34];
        tertiaryArray[constants[2]] = constants[35];
        tertiaryArray[constants[8]] = constants[36];
        tertiaryArray[constants[9]] = constants[37];
        tertiaryArray[constants[3]] = constants[38];
        tertiaryArray[constants[10]] = constants[39];
        tertiaryIds = Arrays.asList(tertiaryArray);

        // Initialize idGroups
        List<Integer>[] idGroupsArray = new List[constants[9]];
        idGroupsArray[constants[0]] = primaryIds;
        idGroupsArray[constants[2]] = secondaryIds;
        idGroupsArray[constants[8]] = tertiaryIds;
        idGroups = Arrays.asList(idGroupsArray);
    }
}
