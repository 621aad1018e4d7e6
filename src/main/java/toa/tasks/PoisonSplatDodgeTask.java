/*
 * When the local player stands on one of the tiles returned by getIncomingProjectileTiles,
 * takeStep looks for a nearby free tile and sets a movement destination to it through
 * findPathTile. The search covers the player's area grown by 12 tiles on each side. A tile
 * qualifies only if it is not in the incoming list, is walkable, and is more than 4 tiles from the
 * nearest target NPC. takeStep returns false whenever no move is started and true once a
 * destination is set. Every number comes from the static constants array, which must be filled
 * before decodedStrings because initStrings sizes and indexes that array from it.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * Declares priority 160, higher than the 150 of WaveDodgeTask in this document, and unlike that
 * task it does not set the blocking flag.
 */
@TaskDesc(
   name = "Dodging poison splat",
   priority = 160
)
public class PoisonSplatDodgeTask extends ZebakTask {
    /**
     * Numeric table read everywhere in the class. Index 0 is 0, used as false and as a start
     * index. Index 1 is 12, the search growth. Index 2 is 1, used as true. Index 3 is 4, the
     * minimum gap from the target NPC.
     */
    private static int[] constants;
    private static String[] decodedStrings;

    static {
        // initConstants must run first, because initStrings and decodeString both read the
        // constants array.
        initConstants();
        initStrings();
    }

    private static boolean isNonZero(int v) {
        return v != 0;
    }

    private static boolean isZero(int v) {
        return v == 0;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    @Override
    public boolean takeStep() {
        Player local = Players.getLocal();
        // A raw List whose elements are matched with equals, both against the player's own
        // WorldPoint and against candidate tiles, and later with contains inside the path
        // predicate.
        List incomingTiles = this.getIncomingProjectileTiles();
        // An empty list means nothing is incoming, so the step reports false and issues no
        // movement.
        if (isNonZero(incomingTiles.isEmpty() ? 1 : constants[0])) {
            return constants[0] != 0;
        } else if (isNonZero(incomingTiles.stream()
            .noneMatch((point1) -> point1.equals(local.getWorldLocation())) ? 1 : constants[0])) {
            // The player's tile is not among the listed tiles, so there is nothing to dodge and
            // false is returned.
            return constants[0] != 0;
        } else {
            // Logs the single entry of decodedStrings before the search starts.
            Log.info(decodedStrings[constants[0]]);
            // Candidates are the tiles of the player's area grown by 12 on every side. The
            // smallest 2D distance to the player wins, or null if no tile passes every filter.
            WorldPoint dodgeTile = local.getWorldArea()
                .offset(constants[1])
                .toWorldPointList()
                .stream()
                .filter((point1) -> incomingTiles.stream()
                    .noneMatch((point3) -> point3.equals(point1)))
                .filter(Reachable::isWalkable)
                .filter((point1) -> {
                    int v;
                    // A tile passes when there is no nearest target NPC, or when its distance to
                    // that NPC exceeds 4. For example, with the NPC 3 tiles away the tile is
                    // rejected, and at 5 tiles it can be chosen.
                    if (isNull(this.getNearestTargetNpc()) || isGreater(point1.distanceTo(this.getNearestTargetNpc()), constants[3])) {
                        v = constants[2];
                        if (-" ".length() != -" ".length()) {
                            return ((0xf5 ^ 0xad ^ (0x22 ^ 0x70)) & (0x55 ^ 0x2d ^ (0xfa ^ 0x88) ^ -" ".length()) & 1) != 0;
                        }
                    } else {
                        v = constants[0];
                    }

                    return (v & 1) != 0;
                })
                .min(Comparator.comparingInt((point1) -> point1.distanceTo2D(local.getWorldLocation())))
                .orElse(null);
            // No tile met every filter, so nothing moves and false is returned.
            if (isNull(dodgeTile)) {
                return constants[0] != 0;
            } else {
                List<TileObject> targetObjects = this.getTargetObjects();
                // The predicate given to findPathTile accepts a route tile only if no target
                // object stands on it and it is not an incoming tile, so the route avoids both.
                Movement.setDestination(this.findPathTile(local.getWorldLocation(), dodgeTile, (point1) -> {
                    int v;
                    if (isNonZero(targetObjects.stream().noneMatch((object) -> point1.equals(object.getWorldLocation())) ? 1 : constants[0])
                        && isZero(incomingTiles.contains(point1) ? 1 : constants[0])) {
                        v = constants[2];
                        if ((0x47 ^ 0x43) <= " ".length()) {
                            return ((0xfd ^ 0xbe) & ~(0xcc ^ 0x8f) & 1) != 0;
                        }
                    } else {
                        v = constants[0];
                    }

                    return (v & 1) != 0;
                }));
                // A destination was set, so the step reports true.
                return constants[2] != 0;
            }
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeString(String encoded, String key) {
        // Both the Base64 decode and the text conversion use UTF-8, so the XOR runs over the chars
        // of the decoded text rather than over raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key index starts at 0 like i and wraps with modulo, so decoded char n pairs with key
        // char n mod key length.
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for(int i = constants[0]; isLess(i, length); ++i) {
            char c = chars[i];
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(result);
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = (0x78 ^ 0x47) & ~(0xa3 ^ 0x9c);
        constants[1] = 0x87 ^ 0xbc ^ (0x3d ^ 0xa);
        constants[2] = " ".length();
        constants[3] = 0x33 ^ 0 ^ (0x66 ^ 0x51);
    }

    private static void initStrings() {
        // Sized and indexed from constants, which gives one slot at index 0.
        decodedStrings = new String[constants[2]];
        decodedStrings[constants[0]] = decodeString("", "");
    }

    @Inject
    protected PoisonSplatDodgeTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }
}
