package toa.tasks;

import java.awt.Point;
import java.util.List;
import java.util.Map;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.client.Static;

// A layout of the Het light puzzle, in region points of the puzzle room: the conduit tiles with the orientation each
// must face, the tiles still to clear, and the tile to stand on to face the seal
public class LightPuzzleState
{
    private static final int REGION_ID = 14674;

    /**
     * The keys are region points of REGION_ID. contains converts every key to its world tile on
     * each call.
     */
    private final Map<Point, Integer> orientations;
    private final List<Point> pending;
    private final Point facingPoint;

    public LightPuzzleState(Map<Point, Integer> orientations, List<Point> pending, Point facingPoint)
    {
        // The map and list are kept as passed, so later changes by the caller show here.
        this.orientations = orientations;
        this.pending = pending;
        this.facingPoint = facingPoint;
    }

    // The layout of the loaded puzzle; the project holds no puzzle layouts, so none is known
    public static LightPuzzleState current()
    {
        // Always null, so every caller must handle a missing layout.
        return null;
    }

    public Iterable<Point> pendingPoints()
    {
        return pending;
    }

    public Map<Point, Integer> getOrientations()
    {
        return orientations;
    }

    public Point getFacingPoint()
    {
        return facingPoint;
    }

    // The puzzle room tile at the given region point, on the player's plane
    public WorldPoint toWorldPoint(Point point)
    {
        // The plane is read at call time, so the tile follows the player's current plane.
        return BaseTask.toWorldPoint(new RegionPoint(point.x, point.y, Static.getClient().getPlane(), REGION_ID));
    }

    // Whether the tile is one of the puzzle's conduit tiles
    public boolean contains(WorldPoint tile)
    {
        return orientations.keySet().stream().anyMatch(point -> tile.equals(toWorldPoint(point)));
    }
}
