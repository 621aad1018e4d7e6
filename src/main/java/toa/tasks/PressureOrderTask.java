package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * Task to handle the pressure order puzzle
 */
@TaskDesc(name = "Doing pressure order", priority = 5, blocking = true)
public class PressureOrderTask extends AbstractWardenTask
{
    private final Set<WorldPoint> visitedTiles = new HashSet<>();

    @Override
    public boolean takeStep()
    {
        Queue<WorldPoint> destinationQueue = services.getPathQueue();

        if (isNotNull(destinationQueue) && !isNonZero(destinationQueue.isEmpty() ? 1 : 0))
        {
            WorldPoint playerLocation = Players.getLocal().getWorldLocation();

            WorldPoint currentDestination = destinationQueue.peek();

            if (isNotNull(currentDestination) && (currentDestination.equals(playerLocation) ? 1 : 0) != 0)
            {
                destinationQueue.remove();
            }

            Log.info(stringTable[intTable[6]], currentDestination, visitedTiles);

            // 3x3 area centred on the player
            WorldArea surroundingArea = playerLocation
                    .dx(intTable[7])
                    .dy(intTable[7])
                    .createWorldArea(intTable[8], intTable[8]);

            if ((surroundingArea.contains(currentDestination) ? 1 : 0) != 0)
            {
                Movement.setDestination(currentDestination);
            }
            else
            {
                WorldPoint closestTile = surroundingArea.toWorldPointList().stream()
                        .filter(candidateTile ->
                        {
                            int[] ids = new int[intTable[0]];
                            ids[intTable[1]] = intTable[4];
                            return TileObjects.getAll(ids).stream()
                                    .noneMatch(object -> object.getWorldLocation().equals(candidateTile));
                        })
                        .filter(candidateTile ->
                        {
                            int comparisonResult = (candidateTile.equals(playerLocation) ? 1 : 0);
                            int conditionFlag = isZero(comparisonResult) ? intTable[0] : intTable[1];
                            return (conditionFlag & 1) != 0;
                        })
                        .min(Comparator.comparingInt(candidateTile -> candidateTile.distanceTo(currentDestination)))
                        .orElse(null);

                Log.info(stringTable[intTable[8]], closestTile);

                if (isNotNull(closestTile))
                {
                    Movement.setDestination(closestTile);
                }
            }

            return (intTable[0] & 1) != 0;
        }

        String[] names = new String[intTable[0]];
        names[intTable[1]] = stringTable[intTable[1]];

        TileObject entryObject = TileObjects.getNearest(names);
        if (isNull(entryObject))
        {
            return intTable[1] != 0;
        }

        entryObject.interact(stringTable[intTable[0]]);
        sleep(intTable[5]);

        return intTable[0] != 0;
    }

    /**
     * X coordinate of the nearest marker object, or 0 when none is found
     */
    @Override
    public int getCurrentStep()
    {
        TileObject valueMarkerObject = TileObjects.getNearest(
                stringTable[intTable[9]]
        );

        if (isNotNull(valueMarkerObject))
        {
            return valueMarkerObject.getWorldLocation().getX();
        }
        return intTable[1];
    }

    @Override
    public void reset()
    {
        visitedTiles.clear();
    }

    @Override
    public boolean isRoomActive()
    {
        int puzzleMarkerId = intTable[4];
        return TileObjects.getAll(puzzleMarkerId).stream().anyMatch(Reachable::isInteractable);
    }

    @Override
    public boolean isSolved()
    {
        final int targetPuzzleId = intTable[2];
        return isEqual(TileObjects.getAll(targetPuzzleId).size(), intTable[3]) ? (intTable[0] & 1) != 0 : (intTable[1] & 1) != 0;
    }

    @Inject
    protected PressureOrderTask(Client client, GearSwapper gearSwapper, TOAConfig config, TaskServices services)
    {
        super(client, gearSwapper, config, services);
    }

    private static String[] stringTable;

    private static int[] intTable;

    static
    {
        initIntTable();
        initStringTable();
    }

    private static String xorDecode(String base64Input, String key)
    {
        byte[] decodedBytes = Base64.getDecoder().decode(base64Input.getBytes(StandardCharsets.UTF_8));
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

    private static String aesDecrypt(String encryptedDataBase64, String keyPhrase)
    {
        try
        {
            MessageDigest digestInstance = MessageDigest.getInstance("");
            byte[] keyBytes = digestInstance.digest(keyPhrase.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec aesKey = new SecretKeySpec(keyBytes, "");
            Cipher aesCipher = Cipher.getInstance("");

            aesCipher.init(intTable[6], aesKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedDataBase64.getBytes(StandardCharsets.UTF_8));
            return new String(aesCipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isEqual(int valueA, int valueB)
    {
        return valueA == valueB;
    }

    private static boolean isLess(int valueA, int valueB)
    {
        return valueA < valueB;
    }

    private static boolean isNonZero(int number)
    {
        return number != 0;
    }

    private static boolean isZero(int number)
    {
        return number == 0;
    }

    private static boolean isNull(Object reference)
    {
        return reference == null;
    }

    private static boolean isNotNull(Object reference)
    {
        return reference != null;
    }

    private static void initIntTable()
    {
        intTable = new int[10];
        intTable[0] = " ".length();
        intTable[1] = (0x3D ^ 0x2E) & ~(0x4B ^ 0x58) & ~(0x7A ^ 0x58 & ~(0x23 ^ 0x01));
        intTable[2] = -(~0x4684 & 0x4EC7) & (~0x40A0 & 0xF9FF);
        intTable[3] = (0x38 ^ 0x77) ^ (0x3A ^ 0x7C);
        intTable[4] = -(~0x3129 & 0x7D6D) & (~0xA0 & 0xFDFF);
        intTable[5] = (0x97 ^ 0xC5) ^ (0xC8 ^ 0x9F);
        intTable[6] = "  ".length();
        intTable[7] = -" ".length();
        intTable[8] = "   ".length();
        intTable[9] = 0x60 ^ 0x64;
    }

    private static void initStringTable()
    {
        stringTable = new String[intTable[5]];
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[0]] = aesDecrypt("", "");
        stringTable[intTable[6]] = xorDecode("", "");
        stringTable[intTable[8]] = xorDecode("", "");
        stringTable[intTable[9]] = aesDecrypt("", "");
    }
}
