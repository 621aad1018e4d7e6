package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

/**
 * Task to progress through the puzzle
 */
@TaskDesc(name = "Progress Puzzle")
public class ProgressPuzzleTask extends AbstractWardenTask
{
    @Override
    public boolean takeStep()
    {
        TileObject targetObject = TileObjects.getNearest(stringTable[intTable[1]]);

        if (isNull(targetObject))
        {
            return intTable[1] != 0;
        }
        int localPlayerX = client.getLocalPlayer().getWorldX();

        if (isLess(targetObject.getWorldX(), localPlayerX))
        {
            if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
            {
                return intTable[1] != 0;
            }
            if (isAtLeast(localPlayerX, services.getTargetX()))
            {
                return intTable[1] != 0;
            }
            TileObject nearbyObject = TileObjects.getNearest(entity -> entity.getName().equals(stringTable[intTable[6]]));

            if (isNotNull(nearbyObject) && isAtMost(Math.abs(nearbyObject.getWorldX() - services.getTargetX()), intTable[2]))
            {
                nearbyObject.interact(stringTable[intTable[0]]);
                return intTable[0] != 0;
            }
            TileObject fallbackObject = TileObjects.getNearest(stringTable[intTable[3]]);

            if (isNotNull(fallbackObject) && isLess(fallbackObject.getWorldX(), services.getTargetX()) && isAtMost(Math.abs(fallbackObject.getWorldX() - services.getTargetX()), intTable[4]))
            {
                fallbackObject.interact(stringTable[intTable[2]]);
                return intTable[0] != 0;
            }
            return intTable[1] != 0;
        }
        targetObject.interact(stringTable[intTable[5]]);
        return intTable[0] != 0;
    }

    @Override
    public int getCurrentStep()
    {
        return services.getTargetX() + intTable[0];
    }

    @Inject
    protected ProgressPuzzleTask(Client client, GearSwapper gearSwapper, TOAConfig config, TaskServices services)
    {
        super(client, gearSwapper, config, services);
    }

    private static int[] intTable;

    private static String[] stringTable;

    static
    {
        initIntTable();
        initStringTable();
    }

    private static String xorDecode(String encodedInput, String key)
    {
        byte[] decodedBytes = Base64.getDecoder().decode(encodedInput.getBytes(StandardCharsets.UTF_8));
        String intermediateString = new String(decodedBytes, StandardCharsets.UTF_8);
        StringBuilder resultBuilder = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = intTable[1];

        for (char currentChar : intermediateString.toCharArray())
        {
            resultBuilder.append((char)(currentChar ^ keyArray[keyIndex++ % keyArray.length]));
        }

        return String.valueOf(resultBuilder);
    }

    private static String aesDecrypt(String encodedData, String secretKey)
    {
        try
        {
            MessageDigest digestInstance = MessageDigest.getInstance("");
            byte[] derivedKeyBytes = digestInstance.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(derivedKeyBytes, "");
            Cipher cipherInstance = Cipher.getInstance("");

            cipherInstance.init(intTable[3], keySpec);

            byte[] encryptedBytes = Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8));
            return new String(cipherInstance.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(String encodedData, String secretKey)
    {
        try
        {
            MessageDigest digestInstance = MessageDigest.getInstance("");
            byte[] truncatedKey = Arrays.copyOf(digestInstance.digest(secretKey.getBytes(StandardCharsets.UTF_8)), intTable[7]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(truncatedKey, "DES");
            Cipher cipherInstance = Cipher.getInstance("DES");

            cipherInstance.init(intTable[3], secretKeySpec);

            byte[] decodedBytes = Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8));
            return new String(cipherInstance.doFinal(decodedBytes), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isAtLeast(int valueA, int valueB)
    {
        return valueA >= valueB;
    }

    private static boolean isAtMost(int valueA, int valueB)
    {
        return valueA <= valueB;
    }

    private static boolean isLess(int valueA, int valueB)
    {
        return valueA < valueB;
    }

    private static boolean isNotNull(Object reference)
    {
        return reference != null;
    }

    private static boolean isNull(Object reference)
    {
        return reference == null;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static void initIntTable()
    {
        intTable = new int[8];
        intTable[0] = " ".length();
        intTable[1] = (0x63 ^ 0x3D) & ~(0x6A ^ 0x34);
        intTable[2] = "   ".length();
        intTable[3] = "  ".length();
        intTable[4] = (0xE2 ^ 0xB0) ^ (0x6D ^ 0x39);
        intTable[5] = (0x4E ^ 0x7D) ^ (0x80 ^ 0xB7);
        intTable[6] = (16 + 89 - -22 + 3 ^ 127 + 39 - 147 + 116);
        intTable[7] = (0x30 ^ 0x1C) ^ (0x29 ^ 0xD);
    }

    private static void initStringTable()
    {
        stringTable = new String[intTable[4]];
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[0]] = aesDecrypt("", "");
        stringTable[intTable[3]] = desDecrypt("", "");
        stringTable[intTable[2]] = aesDecrypt("", "");
        stringTable[intTable[5]] = desDecrypt("", "");
        stringTable[intTable[6]] = desDecrypt("", "");
    }
}
