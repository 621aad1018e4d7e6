package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Point;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * The Het light puzzle. It reads which of the eight switches around the light are lit and walks to
 * the tiles that must be stepped on to light them all.
 */
@TaskDesc(name = "Solving light puzzle", register = true, priority = 5, blocking = true)
public class LightPuzzleRouteTask extends AbstractWardenTask {
    /**
     * One 8-bit mask per switch, with bit i standing for switch i in the order computeStateMask
     * reads them.
     */
    private static final int[] solutionMasks = {
            117,
            186,
            205,
            206,
            115,
            179,
            93,
            174
    };

    /**
     * Scene coordinates where the light may stand. The switch grid grows from here east in steps
     * of +2 x and south in steps of -2 y; key 0 is this tile itself.
     */
    private static final Point[] points = new Point[]{new Point(36, 56), new Point(36, 44), new Point(53, 56), new Point(53, 44)};
    private static final int targetGroundId = 45344;
    private static final int switchObjectId = 45384;

    /**
     * Set again whenever a switch object appears or goes, so the state is re-read on the next tick
     * the room is active.
     */
    private boolean needsScan = true;
    /**
     * Stays -1 until a scan succeeds; after that, bit i is set when switch i is lit.
     */
    private int puzzleState = -1;
    private Set<WorldPoint> reachableTiles = Collections.emptySet();

    @Inject
    protected LightPuzzleRouteTask(Client client, GearSwapper gearSwapper, TOAConfig config, TaskServices services) {
        super(client, gearSwapper, config, services);
    }

    @Override
    public void reset() {
        needsScan = true;
        puzzleState = -1;
        reachableTiles = Collections.emptySet();
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        if (needsScan && isRoomActive()) {
            scanPuzzle();
        }
    }

    @Override
    public boolean isRoomActive() {
        return TileObjects.getAll(targetGroundId).stream().anyMatch(Reachable::isInteractable);
    }

    private void scanPuzzle() {
        Tile[][] sceneTiles = client.getScene().getTiles()[client.getPlane()];

        Point lightPoint = findLightPoint(sceneTiles);
        // With no light at any of the four points needsScan stays true, so the next tick tries
        // again.
        if (lightPoint == null) {
            return;
        }

        needsScan = false;
        puzzleState = computeStateMask(sceneTiles, lightPoint);
        reachableTiles = computeReachableTiles(lightPoint);
    }

    private Point findLightPoint(Tile[][] sceneTiles) {
        for (Point point : points) {
            GroundObject object = sceneTiles[point.getX()][point.getY()].getGroundObject();
            if (object != null && object.getId() == targetGroundId) {
                return point;
            }
        }
        return null;
    }

    private int computeStateMask(Tile[][] sceneTiles, Point point) {
        int state = 0;
        for (int idx = 0; idx < 8; ++idx) {
            // skip the centre cell (index 4) of the 3x3 grid
            int key = idx > 3 ? idx + 1 : idx;
            int x = key % 3;
            int y = key / 3;

            // A cell counts as lit when any of its game objects is a switch.
            boolean active = Arrays.stream(sceneTiles[(point.getX() + (x * 2))][(point.getY() - (y * 2))].getGameObjects())
                    .filter(Objects::nonNull)
                    .mapToInt(TileObject::getId)
                    .anyMatch(id -> id == switchObjectId);
            if (active) {
                state |= (1 << idx);
            }
        }
        return state;
    }

    private Set<WorldPoint> computeReachableTiles(Point lightPoint) {
        int mask = 0;
        for (int i = 0; i < 8; ++i) {
            int flag = 1 << i;
            // Only unlit switches add their mask. A mask added twice cancels, so a bit left set
            // marks a tile to step on.
            if ((puzzleState & flag) != flag) {
                mask ^= solutionMasks[i];
            }
        }

        Set<WorldPoint> tiles = new HashSet<>();
        for (int i = 0; i < 8; ++i) {
            int flag = 1 << i;
            if ((mask & flag) == flag) {
                // skip the centre cell (index 4) of the 3x3 grid
                int idx = (i > 3 ? i + 1 : i);
                int x = idx % 3;
                int y = idx / 3;
                tiles.add(WorldPoint.fromScene(client, lightPoint.getX() + (x * 2), lightPoint.getY() - (y * 2), client.getPlane()));
            }
        }

        return tiles;
    }

    @Subscribe
    public void onObjectSpawned(GameObjectSpawned event) {
        if (event.getGameObject().getId() == switchObjectId) {
            needsScan = true;
        }
    }

    @Subscribe
    public void onObjectDespawned(GameObjectDespawned event) {
        if (event.getGameObject().getId() == switchObjectId) {
            needsScan = true;
        }
    }


    @Override
    public boolean takeStep() {
        // Walks to one pending tile, in no set order. The set changes only on a rescan, which a
        // switch spawning or despawning triggers.
        WorldPoint wp = reachableTiles.stream().findFirst().orElse(null);
        if (wp == null) {
            return false;
        }

        Movement.setDestination(wp);
        return true;
    }

    @Override
    public boolean isSolved() {
        // Solved once eight switch objects exist.
        return TileObjects.getAll(switchObjectId).size() == 8;
    }

    @Override
    public int getCurrentStep() {
        // The light's world x stands as the step value.
        return TileObjects.getNearest(targetGroundId).getWorldX();
    }
}
