package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.RunePouch;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Claiming Death Items", priority = 100, blocking = true, register = true)
public class DeathItemClaimer extends GatedTask
{

    private final GearSwapper gearSwapper;

    private static final int claimObjectId = 46078;
    private boolean claimPending;

    private static boolean isNull(Object value) {
        return value == null;
    }

    // Returns true when none of the given widgets is visible.
    private boolean noWidgetVisible(Widget[] widgets) {
        for (Widget w : widgets) {
            if (isNonZero(Widgets.isVisible(w) ? 1 : 0)) {
                return constants[0] != 0;
            }
        }
        return constants[1] != 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    @Inject
    protected DeathItemClaimer(Client client, TOAConfig config, GearSwapper gearSwapper)
    {
        super(client, config);
        this.gearSwapper = gearSwapper;
    }

    private void refillPouch()
    {
        if (isZero(RunePouch.hasPouch() ? 1 : 0)) {
            return;
        }

        if (isZero(Inventory.contains((item) -> item.getName().toLowerCase().endsWith(decodedStrings[constants[18]])) ? 1 : 0)) {
            return;
        }

        Item pouch = Inventory.getFirst((item) -> item.getName().toLowerCase().contains(decodedStrings[constants[17]]));

        int count = isNonZero(Inventory.contains(decodedStrings[constants[14]]) ? 1 : 0) ? constants[6] : constants[4];
        for (int i = constants[0]; isLessThan(i, count); i++)
        {
            if (!isPositive(RunePouch.RuneSlot.values()[i].getQuantity()))
            {
                Item runes = Inventory.getFirst((item) -> item.getName().toLowerCase().endsWith(decodedStrings[constants[16]]));
                if (isNull(runes)) {
                    return;
                }
                runes.useOn(pouch);
                return;
            }
        }
    }

    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        if (isNonZero(event.getMessage().contains(decodedStrings[constants[13]]) ? 1 : 0)) claimPending = constants[1] != 0;
    }

    @Override
    public boolean isComplete()
    {
        if (isZero(claimPending ? 1 : 0)) return constants[0] != 0;
        if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0))
        {
            Log.info(decodedStrings[constants[0]]);
            return constants[1] != 0;
        }

        if (isNonZero(Dialog.canContinue() ? 1 : 0))
        {
            claimPending = constants[0] != 0;
            return constants[0] != 0;
        }

        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0))
        {
            Dialog.chooseOption(constants[2]);
            return constants[1] != 0;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0))
        {
            final ConfigStorageBox gear = config.kephriMelee();
            final int[] setupItems = gearSwapper.getSetupIds(gear);

            if (isNonZero(Inventory.contains(setupItems) ? 1 : 0))
            {
                Log.info(decodedStrings[constants[1]]);
                gearSwapper.swapGear(setupItems);
            }
            else
            {
                Log.info(decodedStrings[constants[2]]);
                refillPouch();
            }

            return constants[1] != 0;
        }

        final Widget scrollbar = Widgets.get(constants[3], constants[4]);

        if (isZero(Widgets.isVisible(scrollbar) ? 1 : 0))
        {
            Log.info(decodedStrings[constants[4]]);
            final TileObject claimObject = TileObjects.getNearest(claimObjectId);
            if (isNull(claimObject)) return constants[0] != 0;
            claimObject.interact(decodedStrings[constants[6]]);
            return constants[1] != 0;
        }

        final Widget[] items = scrollbar.getChildren();

        if (!isNotNull(items) || !isNonZero(items.length) || isNonZero(noWidgetVisible(items) ? 1 : 0))
        {
            Log.info(decodedStrings[constants[7]]);
            claimPending = constants[0] != 0;
            return constants[1] != 0;
        }

        final Widget potentialItem = Widgets.get(constants[3], constants[8]);
        if (isNonZero(Widgets.isVisible(potentialItem) ? 1 : 0) && isNonZero(potentialItem.hasAction(decodedStrings[constants[8]]) ? 1 : 0))
        {
            Log.info(decodedStrings[constants[9]]);
            potentialItem.interact(decodedStrings[constants[10]]);
            return constants[1] != 0;
        }

        if (isNonZero(Widgets.isVisible(potentialItem) ? 1 : 0) && isNonZero(potentialItem.hasAction(decodedStrings[constants[11]]) ? 1 : 0))
        {
            Log.info(decodedStrings[constants[12]]);
            potentialItem.interact(decodedStrings[constants[13]]);
            return constants[1] != 0;
        }

        return constants[0] != 0;
    }
    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static int[] constants;
    private static String[] decodedStrings;

    private static void initConstants() {
        constants = new int[20];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 602;
        constants[4] = 3;
        constants[5] = 46079 & -2;
        constants[6] = 4;
        constants[7] = 5;
        constants[8] = 6;
        constants[9] = 7;
        constants[10] = 8;
        constants[11] = 9;
        constants[12] = 10;
        constants[13] = 11;
        constants[14] = 12;
        constants[15] = 13;
        constants[16] = 14;
        constants[17] = 151 ^ 152;
        constants[18] = 16;
        constants[19] = 17;
    }

    private static void initStrings() {
        decodedStrings = new String[constants[19]];
        decodedStrings[constants[0]] = decryptXor("", "");
        decodedStrings[constants[1]] = decryptCipher("", "");
        decodedStrings[constants[2]] = decryptDes("", "");
        decodedStrings[constants[4]] = decryptCipher("", "");
        decodedStrings[constants[6]] = decryptDes("", "");
        decodedStrings[constants[7]] = decryptCipher("", "");
        decodedStrings[constants[8]] = decryptXor("", "");
        decodedStrings[constants[9]] = decryptCipher("", "");
        decodedStrings[constants[10]] = decryptXor("", "");
        decodedStrings[constants[11]] = decryptXor("", "");
        decodedStrings[constants[12]] = decryptXor("", "");
        decodedStrings[constants[13]] = decryptXor("", "");
        decodedStrings[constants[14]] = decryptDes("", "");
        decodedStrings[constants[15]] = decryptXor("", "");
        decodedStrings[constants[16]] = decryptXor("", "");
        decodedStrings[constants[17]] = decryptXor("", "");
        decodedStrings[constants[18]] = decryptCipher("", "");
    }
    static {
        initConstants();
        initStrings();
    }

    private static String decryptXor(String msg, String key) {
        msg = new String(Base64.getDecoder().decode(msg.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = msg.toCharArray();
        int length = chars.length;

        for(int i = constants[0]; isLessThan(i, length); ++i) {
            char c = chars[i];
            sb.append((char)(c ^ keyArray[keyIndex % keyArray.length]));
            ++keyIndex;
        }

        return String.valueOf(sb);
    }

    private static String decryptCipher(String msg, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec skc = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], skc);
            return new String(cipher.doFinal(Base64.getDecoder().decode(msg.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String msg, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec skc = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], skc);
            return new String(cipher.doFinal(Base64.getDecoder().decode(msg.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
