// Stand-in for the host client's renderer maths: plain top-down, each tile a fixed square on the canvas, the camera
// over the local player.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class Perspective {
    public static final int CANVAS_WIDTH = 800;
    public static final int CANVAS_HEIGHT = 600;
    public static final int TILE_PIXELS = 16;

    private static int[] cameraTile(Client client) {
        Player local = client.getLocalPlayer();
        LocalPoint centre = local == null ? null : local.getLocalLocation();
        return centre == null ? new int[] {0, 0} : new int[] {centre.getSceneX(), centre.getSceneY()};
    }

    /** The canvas point at the centre of the local point's tile. */
    public static Point localToCanvas(Client client, LocalPoint point, int plane) {
        if (point == null) {
            return null;
        }
        int[] camera = cameraTile(client);
        // The plane argument is ignored here, and every point gets a canvas position; RuneLite
        // uses the plane for tile height and gives null for points off screen.
        int x = CANVAS_WIDTH / 2 + (point.getSceneX() - camera[0]) * TILE_PIXELS;
        int y = CANVAS_HEIGHT / 2 - (point.getSceneY() - camera[1]) * TILE_PIXELS;
        return new Point(x, y);
    }

    public static Polygon getCanvasTilePoly(Client client, LocalPoint point) {
        Point centre = localToCanvas(client, point, client.getPlane());
        if (centre == null) {
            return null;
        }
        int half = TILE_PIXELS / 2;
        return new Polygon(new int[] {centre.getX() - half, centre.getX() + half, centre.getX() + half, centre.getX() - half},
                new int[] {centre.getY() - half, centre.getY() - half, centre.getY() + half, centre.getY() + half}, 4);
    }

    /** The canvas outline of an area of tiles (the stand-in's convex hull of an actor). */
    public static Polygon getCanvasAreaPoly(Client client, WorldArea area) {
        Polygon sw = getCanvasTilePoly(client, LocalPoint.fromWorld(client, new WorldPoint(area.getX(), area.getY(), area.getPlane())));
        Polygon ne = getCanvasTilePoly(client, LocalPoint.fromWorld(client,
                new WorldPoint(area.getX() + area.getWidth() - 1, area.getY() + area.getHeight() - 1, area.getPlane())));
        if (sw == null || ne == null) {
            return null;
        }
        int left = sw.getBounds().x;
        int bottom = sw.getBounds().y + sw.getBounds().height;
        int right = ne.getBounds().x + ne.getBounds().width;
        int top = ne.getBounds().y;
        return new Polygon(new int[] {left, right, right, left}, new int[] {bottom, bottom, top, top}, 4);
    }

    public static Point tileCenter(Client client, WorldPoint point) {
        return localToCanvas(client, LocalPoint.fromWorld(client, point), point.getPlane());
    }

    /** Where text is drawn so that it stands centred over the tile. */
    public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset) {
        Point centre = localToCanvas(client, point, client.getPlane());
        if (centre == null || text == null) {
            return null;
        }
        int width = graphics.getFontMetrics().stringWidth(text);
        return new Point(centre.getX() - width / 2, centre.getY() - zOffset / TILE_PIXELS);
    }
}
