// Stand-in for the host client's class: a rectangle of tiles on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Locatable;

public class WorldArea {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(int x, int y, int width, int height, int plane) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getPlane() { return plane; }

    public boolean contains(Locatable locatable) {
        WorldPoint p = locatable.getWorldLocation();
        return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
    }

    /** Tiles from the nearest edge of this area to the point, the larger of the two axes. */
    public int distanceTo2D(WorldPoint p) {
        int dx = p.getX() < x ? x - p.getX() : Math.max(0, p.getX() - (x + width - 1));
        int dy = p.getY() < y ? y - p.getY() : Math.max(0, p.getY() - (y + height - 1));
        return Math.max(dx, dy);
    }

    public int distanceTo(Locatable locatable) {
        WorldPoint p = locatable.getWorldLocation();
        return p.getPlane() != plane ? Integer.MAX_VALUE : distanceTo2D(p);
    }

    /** Whether the point is next to the area on one axis and within its span on the other (no diagonals). */
    public boolean isInMeleeDistance(WorldPoint p) {
        if (p.getPlane() != plane) {
            return false;
        }
        boolean besideX = (p.getX() == x - 1 || p.getX() == x + width) && p.getY() >= y && p.getY() < y + height;
        boolean besideY = (p.getY() == y - 1 || p.getY() == y + height) && p.getX() >= x && p.getX() < x + width;
        return besideX || besideY;
    }

    public WorldPoint getCenter() { return new WorldPoint(x + width / 2, y + height / 2, plane); }

    /** The area grown by the given number of tiles on every side. */
    public WorldArea offset(int tiles) {
        return new WorldArea(x - tiles, y - tiles, width + 2 * tiles, height + 2 * tiles, plane);
    }

    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> points = new ArrayList<>();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                points.add(new WorldPoint(x + i, y + j, plane));
            }
        }
        return points;
    }
}
