package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving away from all dung", priority = 40, blocking = true, register = true)
public class MoveAwayFromDungTask extends BaseMoveTask
{
    // Animation and spot animation ids
    private static final int spotAnimationId;
    private static final int animationId;

    private static int[] constants;

    static {
        initConstants();
        animationId = constants[1];
        spotAnimationId = constants[2];
    }

    private static boolean isZero(int value) {
        return value == 0;
    }
    private static boolean notSame(Object a, Object b) { return a != b; }
    private static boolean greaterThan(int a, int b) { return a > b; }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event)
    {
        if (intEquals(event.getGameObject().getId(), constants[6])) {
        }
    }

    private int lastAnimationTick, flickState = constants[0];

    @Inject
    protected MoveAwayFromDungTask(Client client, GearSwapper gearSwapper, TOAConfig config)
    {
        super(client, gearSwapper, config, CombatStyle.ATTACK);
    }

    private static boolean intEquals(int a, int b) { return a == b; }

    // Spawn point that follows the one the player stands on or is closest to
    private WorldPoint findNextSpot() {
        int shortestDistanceSoFar = constants[5];
        WorldPoint closestSpot = null;
        Point closestSpotPoint = null;
        Iterator iterator = swarmSpawnPoints.iterator();
        while (iterator.hasNext() != false) {
            Point spot = (Point) iterator.next();
            WorldPoint spotWorldPoint = toWorldPoint(spot);
            WorldPoint playerWorldPoint = Players.getLocal().getWorldLocation();
            if (playerWorldPoint.equals(spotWorldPoint) != false) {
                int nextIndex = swarmSpawnPoints.indexOf(spot) + 1;
                return toWorldPoint(swarmSpawnPoints.get(nextIndex % swarmSpawnPoints.size()));
            }

            if (playerWorldPoint.distanceTo(spotWorldPoint) >= shortestDistanceSoFar) {
                continue;
            }

            shortestDistanceSoFar = playerWorldPoint.distanceTo(spotWorldPoint);
            closestSpot = spotWorldPoint;
            closestSpotPoint = spot;
        }

        if (isNull(closestSpot)) {
            return null;
        }

        int nextIndex = swarmSpawnPoints.indexOf(closestSpotPoint) + 1;
        return toWorldPoint(swarmSpawnPoints.get(nextIndex % swarmSpawnPoints.size()));
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = "   ".length() & ("   ".length() ^ -" ".length());
        constants[1] = ~16917 & 26495;
        constants[2] = 112 + 163 - 71 + 41;
        constants[3] = " ".length();
        constants[4] = 151 ^ 157;
        constants[5] = -" ".length() & (~0 & Integer.MAX_VALUE);
        constants[6] = ~1578 & 47082;
        constants[7] = "   ".length();
    }

    private static boolean isNull(Object obj) { return obj == null; }

    @Override
    public void reset()
    {
        flickState = constants[0];
    }

    // Sum of the distances to the two nearest matching objects in melee range of the NPC
    private int getDistanceScore(WorldPoint location) {
        NPC kephri = getKephri();
        TileObject closest = TileObjects.getNearest(location, obj -> intEquals(obj.getId(), constants[6]) && kephri.getWorldArea().isInMeleeDistance(obj.getWorldLocation()) != false ? (constants[3] & 1) != 0 : (constants[0] & 1) != 0);

        if (isNull(closest)) {
            return constants[5];
        }

        TileObject secondClosest = TileObjects.getNearest(location, obj -> intEquals(obj.getId(), constants[6])
                && kephri.getWorldArea().isInMeleeDistance(obj.getWorldLocation()) != false && notSame(obj, closest) ? (constants[3] & 1) != 0 : (constants[0] & 1) != 0);
        if (isNull(secondClosest)) {
            return location.distanceTo(closest.getWorldLocation());
        }

        return location.distanceTo(closest.getWorldLocation()) + location.distanceTo(secondClosest.getWorldLocation());
    }

    @Override
    protected boolean takeStep() {
        Player player = client.getLocalPlayer();
        if (isNull(player)) {
            return constants[0] != 0;
        }

        if (intEquals(getKephri().getAnimation(), constants[1])) {
            lastAnimationTick = client.getTickCount();
        }

        if (isZero(player.hasSpotAnim(constants[2]) != false ? constants[3] : constants[0])) {
            flickState = constants[0];
            return constants[0] != 0;
        }

        setAttacking(constants[0] != 0);

        if (greaterThan(client.getTickCount() - lastAnimationTick, constants[3])) {
            return constants[0] != 0;
        }

        WorldPoint dest = findNextSpot();
        if (isNull(dest)) {
            List<? extends TileObject> dungObjects = getDungObjects();
            dest = player.getWorldArea()
                    .offset(constants[4])
                    .toWorldPointList()
                    .stream()
                    .filter(tile -> greaterThan(getKephri().getWorldLocation().distanceTo(tile), constants[7]) != false ? (constants[3] & 1) != 0 : (constants[0] & 1) != 0)
                    .filter(tile -> dungObjects.stream()
                            .noneMatch(obj -> obj.getWorldLocation().toWorldArea().isInMeleeDistance(tile)))
                    .filter(Reachable::isWalkable)
                    .max(Comparator.comparingInt(this::getDistanceScore))
                    .orElse(null);
        }

        if (isNull(dest)) {
            return constants[0] != 0;
        }

        Movement.setDestination(dest);
        flickState += constants[3];
        return constants[3] != 0;
    }
}
