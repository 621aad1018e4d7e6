// Stand-in for the host client's class: a position in the loaded scene, 128 units a tile, at the tile's centre.
package net.runelite.api.coords;

import net.runelite.api.Client;

public class LocalPoint {
    private final int x;
    private final int y;

    public LocalPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getSceneX() { return x >> 7; }

    public int getSceneY() { return y >> 7; }

    /** The tile's centre in the scene, or null when the point lies outside the loaded scene. */
    public static LocalPoint fromWorld(Client client, WorldPoint point) {
        int sceneX = point.getX() - client.getScene().getBaseX();
        int sceneY = point.getY() - client.getScene().getBaseY();
        if (point.getPlane() != client.getPlane() || !client.getScene().contains(sceneX, sceneY)) {
            return null;
        }
        return new LocalPoint((sceneX << 7) + 64, (sceneY << 7) + 64);
    }
}
