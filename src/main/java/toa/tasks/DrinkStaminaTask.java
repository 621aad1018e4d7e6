/*
 * Drinks a potion whose name starts with decodedStrings[1] once run energy is 10 or lower. It
 * skips this when Movement reports a stamina boost or varbit 14344 is positive. Unlike the prayer
 * and restore tasks, it holds no ItemTracker, so no cooldown gates the drink. run returns true
 * only after the interaction; every early exit returns false. The static block fills intConstants
 * before decodedStrings because the array size, indices and cipher modes come from it.
 */
package toa.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking stamina", priority = 100)
public class DrinkStaminaTask extends BaseTOATask {
    private static int[] intConstants;
    private static String[] decodedStrings;

    @Inject
    protected DrinkStaminaTask(Client client) {
        super(client);
    }

    public boolean run() {
        if (isNonZero(Movement.isStaminaBoosted() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        // Checked before the inventory search, so a positive varbit skips that search entirely.
        if (isPositive(Vars.getBit(intConstants[1]))) {
            return intConstants[0] != 0;
        }

        // Uses a prefix match with startsWith, where the other tasks use contains.
        Item staminaPotion = Inventory.getFirst(item -> item.getName().startsWith(decodedStrings[intConstants[3]]));
        if (isNull(staminaPotion)) {
            return intConstants[0] != 0;
        }

        // Energy of 11 returns false; energy of 10 or lower proceeds to the drink.
        if (isGreater(Movement.getRunEnergy(), intConstants[2])) {
            return intConstants[0] != 0;
        }

        staminaPotion.interact(decodedStrings[intConstants[0]]);
        return intConstants[3] != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = 0;
        intConstants[1] = 14344;
        // Works out to 10: 142^196 is 74, 7^71 is 64, and 74^64 is 10.
        intConstants[2] = 142 ^ 196 ^ (7 ^ 71);
        intConstants[3] = 1 ^ 0;
        intConstants[4] = 2;
        intConstants[5] = 8;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static String decryptDes(String data, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            // Keeps the first 8 bytes of the digest, the DES key size, before building the key.
            byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[5]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static void initStrings() {
        // intConstants[4] is 2. Slot 0, the interaction action, comes from decryptBlowfish; slot
        // 1, the name prefix, comes from decryptDes.
        decodedStrings = new String[intConstants[4]];
        decodedStrings[intConstants[0]] = decryptBlowfish("", "");
        decodedStrings[intConstants[3]] = decryptDes("", "");
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    static {
        initIntConstants();
        initStrings();
    }

    /**
     * Uses the whole digest as the Blowfish key, where decryptDes truncates to 8 bytes. It
     * decrypts in mode 2, Cipher.DECRYPT_MODE, and on error prints the trace and returns null.
     */
    private static String decryptBlowfish(String data, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(
                    md.digest(key.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[4], secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
