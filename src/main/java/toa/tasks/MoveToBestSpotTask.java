package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving to best spot", priority = 20)
public class MoveToBestSpotTask extends BaseMoveTask
{
    static final RegionPoint firstSpot;
    static final RegionPoint secondSpot;

    private static int[] constants;

    static {
        initConstants();
        firstSpot = new RegionPoint(constants[3], constants[4], constants[0], constants[5]);
        secondSpot = new RegionPoint(constants[3], constants[6], constants[0], constants[5]);
    }

    private static boolean isZero(int value) { return value == 0; }
    private static boolean isNull(Object obj) { return obj == null; }
    private static boolean isNotNull(Object obj) { return obj != null; }
    private static boolean isNonZero(int value) { return value != 0; }
    private static boolean lessOrEqual(int a, int b) { return a <= b; }

    @Override
    protected boolean takeStep()
    {
        Players.getLocal();

        NPC kephri = getKephri();
        if (isNull(kephri)) {
            return constants[0] != 0;
        }

        if (!isZero(playerHasSpotAnim() != false ? 1 : 0) || isNonZero(isAttacking() != false ? 1 : 0)) {
            return constants[0] != 0;
        }

        if (isZero(getHazardTiles().isEmpty() != false ? 1 : 0)) {
            return constants[0] != 0;
        }

        List spawnTiles = getSpawnWorldPoints();
        WorldPoint safeTile = findSafeTile();
        // Free walkable tile next to the NPC, closest to the safe tile
        WorldPoint dest = kephri.getWorldArea().offset(constants[1]).toWorldPointList().stream()
                .filter(tile -> {
                    if (isZero(kephri.getWorldArea().contains(tile) != false ? 1 : 0)) {
                        return true;
                    }
                    return false;
                })
                .filter(tile -> kephri.getWorldArea().isInMeleeDistance(tile))
                .filter(Reachable::isWalkable)
                .filter(tile -> {
                    if (isZero(spawnTiles.contains(tile) != false ? 1 : 0)) {
                        return true;
                    }
                    return false;
                })
                .min(Comparator.comparingDouble((WorldPoint tile) -> tile.distanceToPath(client, safeTile))
                        .thenComparing(tile -> tile.distanceTo2DHypotenuse(safeTile)))
                .orElse(null);

        if (isNotNull(dest) && !lessOrEqual(dest.distanceTo2D(Players.getLocal().getWorldLocation()), constants[2])) {
            Movement.setDestination(dest);
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = ((204 ^ 173) & ~(90 ^ 59));
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = 130 ^ 160;
        constants[4] = 59 ^ 24;
        constants[5] = -(76 + 60 - 26 + 22) & (~2088 & 16383);
        constants[6] = 23 + 22 - -35 + 60 ^ 124 + 10 - 79 + 90;
    }

    @Inject
    protected MoveToBestSpotTask(Client client, GearSwapper gearSwapper, TOAConfig config)
    {
        super(client, gearSwapper, config, CombatStyle.ATTACK);
    }
}
