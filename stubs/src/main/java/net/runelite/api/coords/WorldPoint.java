// Stand-in for the host client's class: a tile in the game world (x, y, plane). The stand-in has no instance
// templates, so instance and template coordinates are the same.
package net.runelite.api.coords;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

/**
 * Holds a tile position and derives distances, areas, region ids and scene positions from it, with
 * distanceTo giving Integer.MAX_VALUE across planes. Walks come from a breadth-first search over
 * straight steps only, never the diagonal steps the game allows. The search stays within 64 tiles
 * of the start and is stopped only by the client's blocked tiles, so a walk 3 east and 3 north
 * takes 6 steps, not 3. distanceToPath gives 0 when the destination is this point.
 */
public class WorldPoint implements Locatable {
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getPlane() { return plane; }

    @Override
    public WorldPoint getWorldLocation() { return this; }

    public int getRegionID() { return (x >> 6) << 8 | (y >> 6); }

    public WorldPoint dx(int dx) { return new WorldPoint(x + dx, y, plane); }

    public WorldPoint dy(int dy) { return new WorldPoint(x, y + dy, plane); }

    /** Tiles between two points, the larger of the two axes; unreachable across planes. */
    @Override
    public int distanceTo(WorldPoint other) {
        return other.plane != plane ? Integer.MAX_VALUE : distanceTo2D(other);
    }

    @Override
    public int distanceTo(Locatable other) { return distanceTo(other.getWorldLocation()); }

    public int distanceTo2D(WorldPoint other) {
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public float distanceToHypotenuse(WorldPoint other) {
        return other.plane != plane ? Float.MAX_VALUE : distanceTo2DHypotenuse(other);
    }

    public float distanceTo2DHypotenuse(WorldPoint other) {
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    /** The square of tiles within the given radius of this point. */
    public WorldArea createWorldArea(int radius) {
        return new WorldArea(x - radius, y - radius, 2 * radius + 1, 2 * radius + 1, plane);
    }

    public WorldArea createWorldArea(int width, int height) { return new WorldArea(x, y, width, height, plane); }

    public WorldArea toWorldArea() { return new WorldArea(x, y, 1, 1, plane); }

    public boolean isInScene(Client client) { return LocalPoint.fromWorld(client, this) != null; }

    /** The tiles of the shortest walk from here to the destination, in order, without this one; none when no walk leads there. */
    public List<WorldPoint> pathTo(Client client, WorldPoint destination) {
        Map<WorldPoint, WorldPoint> cameFrom = new HashMap<>();
        Deque<WorldPoint> open = new ArrayDeque<>(List.of(this));
        cameFrom.put(this, this);
        while (!open.isEmpty() && !cameFrom.containsKey(destination)) {
            WorldPoint at = open.poll();
            for (WorldPoint next : List.of(at.dx(1), at.dx(-1), at.dy(1), at.dy(-1))) {
                if (next.distanceTo(this) <= 64 && next.isInScene(client) && !client.blocked.contains(next) && cameFrom.putIfAbsent(next, at) == null) {
                    open.add(next);
                }
            }
        }
        if (!cameFrom.containsKey(destination)) {
            return List.of();
        }
        LinkedList<WorldPoint> path = new LinkedList<>();
        for (WorldPoint at = destination; !at.equals(this); at = cameFrom.get(at)) {
            path.addFirst(at);
        }
        return path;
    }

    /** The length of the shortest walk from here to the destination; Integer.MAX_VALUE when no walk leads there. */
    public int distanceToPath(Client client, WorldPoint destination) {
        List<WorldPoint> path = pathTo(client, destination);
        return path.isEmpty() && !equals(destination) ? Integer.MAX_VALUE : path.size();
    }

    public static WorldPoint fromLocal(Client client, LocalPoint local) {
        return local == null ? null
                : new WorldPoint(client.getScene().getBaseX() + local.getSceneX(), client.getScene().getBaseY() + local.getSceneY(), client.getPlane());
    }

    public static WorldPoint fromLocalInstance(Client client, LocalPoint local) { return fromLocal(client, local); }

    public static WorldPoint fromScene(Client client, int sceneX, int sceneY, int plane) {
        return new WorldPoint(client.getScene().getBaseX() + sceneX, client.getScene().getBaseY() + sceneY, plane);
    }

    public static List<WorldPoint> toLocalInstance(Client client, WorldPoint point) { return List.of(point); }

    public static WorldPoint fromRegion(int regionId, int regionX, int regionY, int plane) {
        return new WorldPoint(((regionId >> 8) << 6) + regionX, ((regionId & 255) << 6) + regionY, plane);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y && ((WorldPoint) o).plane == plane;
    }

    @Override
    public int hashCode() { return Objects.hash(x, y, plane); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + plane + ")"; }
}
