package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class ToaTask extends BaseTask {
    private static int[] intConstants;
    private static final int objectIdLookup;
    protected static final int varbitId;
    private static final int lootObjectId;
    protected static final int objectIdTarget;
    private static final int regionId;
    private static final int[] npcIds;
    private static String[] stringConstants;

    /**
     * Initializes stuff for later
     */
    static {
        initIntConstants();
        initStringConstants();
        varbitId = intConstants[5];
        lootObjectId = intConstants[4];
        regionId = intConstants[0];
        objectIdLookup = intConstants[3];
        objectIdTarget = intConstants[14];
        int[]
                ids = new int[intConstants[6]];
        ids[intConstants[2]] = intConstants[15];
        ids[intConstants[1]] = intConstants[16];
        npcIds = ids;
    }
    private static boolean isNotNull(Object object) {
        boolean result;

        result = Objects.nonNull(object);


        return result;
    }
    /**
     * Decodes a Base64 DES-encrypted string, keyed by the digest of the secret.
     */
    private static String decryptDes(String encryptedString, String secret) {
        String string;
        try {

            final MessageDigest sha = MessageDigest.getInstance("");
            byte[] digest = sha.digest(secret.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest, intConstants[12]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[6], key);

            string = new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

            return string;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getRegionId() {
        return intConstants[0];
    }

    @Override
    public boolean hasNearbyObject() {

        int idCount = intConstants[1];
        int[] objectIds = new int[idCount];
        objectIds[intConstants[2]] = intConstants[3];


        int i;
        if (isNotNull(TileObjects.getNearest(objectIds))) {
            i = intConstants[1];
            " ".length();
            if(0 == 0) {

            } else {

                return ((1 ^ 0x53 ^ (0xcf ^ 0x8d)) & (12 + 44 - -78 + 51 ^ 99 + 2 - 92 + 160 ^ -" ".length()) & 1) != 0;
            }

        } else {
            i = intConstants[2];
        }
        return (i & 1) != 0;
    }
    private static boolean isZero(int value) {
        return value == 0;
    }
    @Override
    public boolean interactNearestObject() {

        if (isNonZero(Vars.getBit(intConstants[5])) && !isNonZero(Inventory.isFull() ? 1 : 0)) {
            TileObject obj = TileObjects.getNearest(object -> {

                int i;
                if (intEquals(object.getId(), intConstants[14]) && isNonZero(Reachable.isInteractable(object) ? 1 : 0)) {
                    i = intConstants[1];
                    " ".length();
                    if (((2 ^ 0x24) & ~(0x85 ^ 0xa3)) != 0) {

                        return ((0x83 ^ 0x99) & ~(0x4e ^ 0x54) & 1) != 0;
                    }
                } else {
                    i = intConstants[2];
                }
                return (i & 1) != 0;
            });

            if (isNull(obj))
            {

                return intConstants[2] != 0;
            }

            obj.interact(stringConstants[intConstants[6]]);

            return intConstants[1] != 0;
        } else {


            String[] names = new String[intConstants[1]];
            names[intConstants[2]] = stringConstants[intConstants[2]];

            TileObject obj = TileObjects.getNearest(names);


            if (isNotNull(obj)) {

                obj.interact(stringConstants[intConstants[1]]);

                return intConstants[1] != 0;
            }

            return intConstants[2] != 0;
        }
    }


    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return null;
    }
    private static void initIntConstants() {
        intConstants = new int[18];
        intConstants[0] = -(~0x1000 & 0x54a5) & (~0x201 & 0x7ff7);
        intConstants[1] = " ".length();
        intConstants[2] = (0x6d ^ 0x52) & ~(0xfb ^ 0xc4);
        intConstants[3] = ~0xe0e & 0xbfbf;
        intConstants[4] = ~0x401 & 0xb5af;
        intConstants[5] = ~0x4492 & 0x7cfa;
        intConstants[6] = "  ".length();
        intConstants[7] = "   ".length();
        intConstants[8] = 0x59 ^ 0x5d;
        intConstants[9] = 178 + 59 - 224 + 173 ^ 147 + 147 - 229 + 126;
        intConstants[10] = 0xad ^ 0xab;
        intConstants[11] = 0xb6 ^ 0xb1;
        intConstants[12] = 0x5c ^ 0x6b ^ (0xb2 ^ 0x8d);
        intConstants[13] = 0xe ^ 0x42 ^ (0x39 ^ 0x7c);
        intConstants[14] = ~0xc63 & 0xbdff;
        intConstants[15] = ~0x1201 & 0x3fbb;
        intConstants[16] = ~0x4204 & 0x6fbf;
        intConstants[17] = 0x91 ^ 0x9f ^ (0x67 ^ 0x63);
    }
    private static boolean isNull(Object object) {
        return object == null;
    }
    @Override
    public boolean hasNearbyNpc() {


        NPC akkha = NPCs.getNearest(npcIds);

        int index = intConstants[1];
        int[] lootObjectIds = new int[index];
        lootObjectIds[intConstants[2]] = intConstants[4];

        TileObject loot = TileObjects.getNearest(lootObjectIds);

        return (isNotNull(akkha) && isZero(akkha.isDead() ? 1 : 0) && !isZero(Reachable.isInteractable(akkha) ? 1 : 0)) || (isNotNull(loot) && isNonZero(Reachable.isInteractable(loot) ? 1 : 0));

    }
    /**
     * Decodes a Base64 string and XORs it with the repeating secret.
     */
    private static String decryptXor(String encryptedString, String secret) {
        encryptedString = new String(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decryptedBuilder = new StringBuilder();

        char[] keyArray = secret.toCharArray();
        int keyIndex = intConstants[2];

        char[] chars = encryptedString.toCharArray();
        int length = chars.length;
        int i = intConstants[2];
        while (isLessThan(i, length)) {
            char c = chars[i];
            int keyLength = keyArray.length;
            int keyIndexMod = keyIndex % keyLength;
            decryptedBuilder.append((char) (c ^ keyArray[keyIndexMod]));
            " ".length();
            keyIndex++;
            i++;
            " ".length();
            if (-" ".length() > -" ".length()) {

                return null;
            }

        }
        return String.valueOf(decryptedBuilder);
    }
    @Override
    public boolean handleNpcInteraction() {


        TileObject chest = TileObjects.getNearest(o -> {

            int i;
            if (intEquals(o.getId(), intConstants[14]) && isNonZero(Reachable.isInteractable(o) ? 1 : 0)) {
                i = intConstants[1];
                " ".length();
                if (((32 + 2 - -95 + 7 ^ 130 + 150 - 214 + 102) & (111 + 52 - 118 + 122 ^ 24 + 125 - 74 + 60 ^ -" ".length())) != 0) {

                    return ((0x46 ^ 0x5a ^ (0xc9 ^ 0x8e)) & (0x68 ^ 0x41 ^ (0x6b ^ 0x19) ^ -" ".length()) & 1) != 0;
                }
            } else {
                i = intConstants[2];
            }
            return (i & 1) != 0;
        });

        if (isNull(chest))
        {

            return intConstants[2] != 0;
        }

        if (isZero(Vars.getBit(intConstants[5]))) {
            chest.interact(stringConstants[intConstants[7]]);

            return intConstants[1] != 0;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0))
        {
            Item teleport = Inventory.getFirst(i -> {

                String[] actions = new String[intConstants[1]];
                actions[intConstants[2]] = stringConstants[intConstants[13]];

                return i.hasAction(actions);
            });

            if (isNotNull(teleport))
            {
                teleport.interact(stringConstants[intConstants[8]]);

                return intConstants[1] != 0;
            }
            " ".length();
            if("  ".length() < 0) {

                return ((0x9f ^ 0xa6 ^ (0x2f ^ 0x40)) & (0x77 ^ 0x23 ^ "  ".length() ^ -" ".length()) & 1) != 0;
            }
        }
        else {
            TileItem groundItem = null;

            // most valuable reachable ground item whose name differs from the excluded one
            groundItem = TileItems.getAll(Reachable::isInteractable).stream().filter(lootItem -> {
                int i;
                if (isZero(lootItem.getName().equals(stringConstants[intConstants[12]]) ? 1 : 0)) {
                    i = intConstants[1];
                    " ".length();
                    if("  ".length() <= (0x5f ^ 0x28 ^ (0x5d ^ 0x3a) ^ -" ".length())) {

                        return ((0x8c ^ 0xa2 ^ (0x47 ^ 0x63)) & (129 + 26 - 24 + 21 ^ 85 + 3 - -24 + 34 ^ -" ".length()) & 1) != 0;
                    }
                } else {
                    i = intConstants[2];
                }
                return (i & 1) != 0;
            }).max(Comparator.comparingInt(p -> Prices.getItemPrice(p.getId()))).orElse(null);

            if (isNotNull(groundItem))
            {
                groundItem.interact(stringConstants[intConstants[9]]);

                return intConstants[1] != 0;
            }
        }


        String[] names = new String[intConstants[1]];
        names[intConstants[2]] = stringConstants[intConstants[10]];

        TileObject obj = TileObjects.getNearest(names);

        if (isNotNull(obj)) {
            obj.interact(stringConstants[intConstants[11]]);
            return intConstants[1] != 0;
        }

        return intConstants[2] != 0;
    }
    private static void initStringConstants() {
        stringConstants = new String[intConstants[17]];
        stringConstants[intConstants[2]] = decryptAes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
        stringConstants[intConstants[7]] = decryptDes("", "");
        stringConstants[intConstants[8]] = decryptAes("", "");
        stringConstants[intConstants[9]] = decryptDes("", "");
        stringConstants[intConstants[10]] = decryptAes("", "");
        stringConstants[intConstants[11]] = decryptXor("", "");
        stringConstants[intConstants[12]] = decryptXor("", "");
        stringConstants[intConstants[13]] = decryptAes("", "");
    }
    private static boolean isNonZero(int value) {
        return value != 0;
    }
    private static boolean intEquals(int a, int b) {
        return a == b;
    }
    protected ToaTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }
    // A Het task with no step of its own takes the room's steps: its object, else the room action
    @Override
    public boolean execute() {
        return hasNearbyObject() && interactNearestObject() || hasNearbyNpc() && handleNpcInteraction();
    }
    // Clicks the NPC, then waits
    protected void interact(NPC npc, String action, int delay) {
        npc.interact(action);
        sleep(delay);
    }
    /**
     * Decodes a Base64 encrypted string, keyed by the full digest of the secret.
     */
    private static String decryptAes(String encryptedString, String secret) {
        String string;
        try {


            MessageDigest sha = MessageDigest.getInstance("");
            byte[] secretBytes = secret.getBytes(StandardCharsets.UTF_8);
            byte[] digest = sha.digest(secretBytes);

            final SecretKeySpec key = new SecretKeySpec(digest, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[6], key);

            byte[] encryptedBytes = encryptedString.getBytes(StandardCharsets.UTF_8);
            byte[] decoded = Base64.getDecoder().decode(encryptedBytes);
            byte[] decrypted = cipher.doFinal(decoded);
            string = new String(decrypted, StandardCharsets.UTF_8);

            return string;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }
    private static boolean isLessThan(int a, int b) {
        return a < b;
    }
}
