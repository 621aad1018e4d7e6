/*
 * Drinks a matching potion when prayer points fall to a threshold, but only when the injected
 * ItemTracker reports its cooldown ready. run picks the threshold, finds the first inventory item
 * that passes a group-or-name predicate, interacts with it and marks the tick on the tracker. It
 * returns true only on that path. Every array size, index, result and cipher mode in the class is
 * read from intConstants, so the static block fills it before decodedStrings.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking prayer", priority = 85)
public class DrinkPrayerTask extends BaseTOATask {
    private static int[] intConstants;
    private static String[] decodedStrings;
    /**
     * Gates each drink through isCooldownReady and is told through markActionTick after one.
     */
    private final ItemTracker taskState;

    @Inject
    protected DrinkPrayerTask(Client client, ItemTracker taskSupervisor) {
        super(client);
        this.taskState = taskSupervisor;
    }

    public boolean run() {
        int drinkThreshold;
        // In the room inWardensRoom reports, the threshold is 51; elsewhere it is 0. With 30
        // points outside that room, the next check returns false, so only 0 points lets the task
        // go on.
        if (isNonZero(inWardensRoom() ? 1 : 0)) {
            drinkThreshold = intConstants[0];
        } else {
            drinkThreshold = intConstants[1];
        }
        // The test is strictly greater, so at exactly 51 points in that room the task still
        // drinks.
        if (isGreater(Prayers.getPoints(), drinkThreshold)) {
            return intConstants[1] != 0;
        }

        // Matches items of the TEARS_OF_ELIDINIS group or whose name contains one of the decoded strings
        Item prayerPotion = Inventory.getFirst(item -> {
            int matches;
            // An item is skipped only when all four tests fail. Any single hit sets matches to 1,
            // and the low bit turns that into true.
            if (isZero(ItemGroup.TEARS_OF_ELIDINIS.contains(item.getId()) ? 1 : 0)
                    && isZero(item.getName().contains(decodedStrings[intConstants[2]]) ? 1 : 0)
                    && isZero(item.getName().contains(decodedStrings[intConstants[3]]) ? 1 : 0)
                    && !isNonZero(item.getName().contains(decodedStrings[intConstants[4]]) ? 1 : 0)) {
                matches = intConstants[1];
            } else {
                matches = intConstants[2];
            }
            return (matches & 1) != 0;
        });
        // Both a match and a ready cooldown are required; otherwise nothing is marked and run
        // returns false.
        if (isNotNull(prayerPotion) && isNonZero(taskState.isCooldownReady() ? 1 : 0)) {
            prayerPotion.interact(decodedStrings[intConstants[1]]);
            taskState.markActionTick();
            return intConstants[2] != 0;
        }

        return intConstants[1] != 0;
    }

    /**
     * Hashes the key, keeps the first 8 bytes (intConstants[6]) as the DES key, Base64-decodes the
     * input and decrypts it in mode 2, the Cipher.DECRYPT_MODE value. Any exception prints its
     * stack trace and yields null.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[6]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], keySpec);
            byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] result = cipher.doFinal(decoded);
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    // Base64-decodes the data and XORs it with the repeating key
    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key index starts at 0 and wraps by modulo. With a 3-character key, data character 4
        // is XORed with key character 1.
        int keyIndex = intConstants[1];
        char[] dataChars = data.toCharArray();
        for (char c : dataChars) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }

    static {
        // initStrings sizes its array and indexes the decoders through intConstants, which would
        // still be null if it ran first.
        initIntConstants();
        initStrings();
    }

    private static void initStrings() {
        // intConstants[5] is 4, giving slots 0 to 3. Slot 0 is the interaction action, and slots 1
        // to 3 are the name fragments the predicate tests.
        decodedStrings = new String[intConstants[5]];
        decodedStrings[intConstants[1]] = decodeXor("", "");
        decodedStrings[intConstants[2]] = decodeXor("", "");
        decodedStrings[intConstants[3]] = decryptDes("", "");
        decodedStrings[intConstants[4]] = decryptDes("", "");
    }

    private static void initIntConstants() {
        // Index 1 holds 0 and index 2 holds 1. run uses them as array indices and, compared to 0,
        // as its false and true results.
        intConstants = new int[7];
        intConstants[0] = 51;
        intConstants[1] = 0;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 4;
        intConstants[6] = 8;
    }
}
