package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class AbstractToaTask extends BaseTask {

    protected static final Point centerPoint = new Point(33, 37);
    private static final int[] npcIds = {11778, 12127, 11780, 11779};
    protected static final Point westPoint = new Point(22, 39);
    protected static final Point westInnerPoint = new Point(23, 39);
    protected static final Point eastPoint = new Point(42, 39);
    private static String[] lookupStrings;
    protected static final Point eastSouthPoint = new Point(42, 35);
    private static int[] constantTable;
    protected static final Point eastInnerPoint = new Point(41, 39);
    protected static final Point westSouthPoint = new Point(22, 38);
    protected static final int anchorValue;
    private static final int regionId;
    static {
        initConstants();
        initStrings();
        anchorValue = constantTable[12];
        regionId = constantTable[0];
    }

    public abstract boolean takeStep();

    @Override
    public boolean isRoomActive() {
        return isNpcPresent(npcIds);
    }

    @Override
    public int getRegionId() {
        return regionId;
    }

    protected AbstractToaTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        return takeStep();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecConfig() {
        return config.babaSpecialStyle();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return config.babaAttackStyle();
    }

    @Override
    public boolean interactNearestObject() {
        TileObject nearestObject = TileObjects.getNearest(lookupStrings[2]);
        if (isNull(nearestObject)) {
            return false;
        }
        prepareInteraction();
        nearestObject.interact(lookupStrings[3]);
        return true;
    }

    @Override
    public boolean handleNpcInteraction() {
        if (isTrue(super.handleNpcInteraction() ? 1 : 0)) {
            return true;
        }
        if (isTrue(Dialog.isOpen() ? 1 : 0)) {
            if (isTrue(Dialog.canContinue() ? 1 : 0)) {
                Dialog.continueSpace();
                return true;
            }
        }
        NPC nearestNpc = NPCs.getNearest(lookupStrings[4], lookupStrings[5]);
        if (isNull(nearestNpc)) {
            return false;
        }
        if (isTrue(nearestNpc.hasAction(lookupStrings[6]) ? 1 : 0)) {
            nearestNpc.interact(lookupStrings[7]);
        } else {
            nearestNpc.interact(lookupStrings[8]);
        }
        return true;
    }

    protected NPC findNearestNpc() {
        return NPCs.getNearest(npcIds);
    }

    @Override
    public boolean hasNearbyNpc() {
        NPC nearestNpc = NPCs.getNearest(lookupStrings[0], lookupStrings[1]);

        return isNotNull(nearestNpc) && isTrue(Reachable.isInteractable(nearestNpc) ? 1 : 0);
    }

    /**
     * Maps the ratio of the two varbits to a tier: 1 above 66%, 2 above 33%, otherwise 3.
     */
    public int getProgressTier() {
        int totalPlating = Vars.getBit(constantTable[11]);
        int remainingPlating = Vars.getBit(constantTable[10]);
        final double platingPercentage = ((double) remainingPlating / totalPlating) * 100.0d;

        if (isPositive(compareDoubles(platingPercentage, 66.0d))) {
            return 1;
        } else if (isPositive(compareDoubles(platingPercentage, 33.0d))) {
            return 2;
        }

        return 3;
    }

    private static void initConstants() {
        constantTable = new int[26];
        constantTable[0] = ~0x4483 & 0x7fd7;
        constantTable[1] = "  ".length();
        constantTable[2] = (0x37 ^ 0x70) & ~(0xc6 ^ 0x81);
        constantTable[3] = " ".length();
        constantTable[4] = "   ".length();
        constantTable[5] = 0x6c ^ 0x68;
        constantTable[6] = 19 + 8 - -80 + 30 ^ 59 + 29 - 86 + 138;
        constantTable[7] = 0xc ^ 0xa;
        constantTable[8] = 0x70 ^ 0x1b ^ (0xd5 ^ 0xb9);
        constantTable[9] = 0x76 ^ 0x6d ^ (0x2f ^ 0x3c);
        constantTable[10] = -(~0x140 & 0x6961) & (~0xc & 0x7fff);
        constantTable[11] = -(~0x185c & 0x587e) & (~0x280a & 0x7fff);
        constantTable[12] = -(~0x3040 & 0x707b) & (~0x140 & 0x6f7e);
        constantTable[13] = 0x75 ^ 0x63;
        constantTable[14] = 0x4b ^ 0x3d ^ (0xc6 ^ 0x97);
        constantTable[15] = 0xb0 ^ 0xa7;
        constantTable[16] = 0x67 ^ 0x4d;
        constantTable[17] = 0x80 ^ 0xa3;
        constantTable[18] = 0x8c ^ 0xa5;
        constantTable[19] = 0xbb ^ 0x9d;
        constantTable[20] = 0x58 ^ 0x79;
        constantTable[21] = 163 + 150 - 283 + 152 ^ 128 + 86 - 107 + 40;
        constantTable[22] = -(~0x280d & 0x79bf) & (~0xc & 0x7fbf);
        constantTable[23] = -" ".length() & (~0x5020 & 0x7f7f);
        constantTable[24] = ~0x12c & 0x2f2f;
        constantTable[25] = 3 ^ 0x68 ^ (5 ^ 0x67);
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static int compareDoubles(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isNotNull(Object object) {
        return !isNull(object);
    }

    private static boolean isTrue(int condition) {
        return condition != 0;
    }

    private static boolean isLessThan(int i, int j) {
        return i < j;
    }

    private static String decryptDes(String input, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec skeySpec;
            byte[] decrypted;
            byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));
            digest = Arrays.copyOf(digest, constantTable[9]);
            skeySpec = new SecretKeySpec(digest, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constantTable[1], skeySpec);
            decrypted = cipher.doFinal(Base64.getDecoder()
                    .decode(input.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the input, then XORs it with the repeating password characters.
    private static String decodeXor(String input, String password) {
        input = new String(Base64.getDecoder()
                .decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] passChars = password.toCharArray();
        int passPos = constantTable[2];
        char[] charArray = input.toCharArray();
        int arrayLength = charArray.length;
        int i = constantTable[2];
        while (isLessThan(i, arrayLength)) {
            char currentChar = charArray[i];
            decrypted.append((char) (currentChar ^ passChars[passPos % passChars.length]));
            ++passPos;
            ++i;
        }
        return String.valueOf(decrypted);
    }

    private static String decryptAes(String input, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] hashedKey = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(hashedKey, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constantTable[1], skeySpec);
            byte[] decodedInput = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decodedInput);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        lookupStrings = new String[constantTable[25]];
        lookupStrings[constantTable[2]] = decryptDes("", "");
        lookupStrings[constantTable[3]] = decodeXor("", "");
        lookupStrings[constantTable[1]] = decryptAes("", "");
        lookupStrings[constantTable[4]] = decryptAes("", "");
        lookupStrings[constantTable[5]] = decryptDes("", "");
        lookupStrings[constantTable[6]] = decodeXor("", "");
        lookupStrings[constantTable[7]] = decodeXor("", "");
        lookupStrings[constantTable[8]] = decodeXor("", "");
        lookupStrings[constantTable[9]] = decryptAes("", "");
    }

}
