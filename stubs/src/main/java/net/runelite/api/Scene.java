// Stand-in for the host client's loaded scene: the map regions loaded, with their tiles and the objects on them.
package net.runelite.api;

import java.util.Arrays;
import net.runelite.api.coords.LocalPoint;

public class Scene {
    private static final int UNLOADED_SIZE = 1 << 14;
    private final Client client;
    private final int baseX;
    private final int baseY;
    private final int sizeX;
    private final int sizeY;

    Scene(Client client) {
        this.client = client;
        int[] regions = client.getMapRegions();
        if (regions.length == 0) {
            baseX = 0;
            baseY = 0;
            sizeX = UNLOADED_SIZE;
            sizeY = UNLOADED_SIZE;
            return;
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = 0, maxY = 0;
        for (int region : regions) {
            minX = Math.min(minX, region >> 8);
            maxX = Math.max(maxX, region >> 8);
            minY = Math.min(minY, region & 255);
            maxY = Math.max(maxY, region & 255);
        }
        baseX = minX << 6;
        baseY = minY << 6;
        sizeX = (maxX - minX + 1) << 6;
        sizeY = (maxY - minY + 1) << 6;
    }

    public int getBaseX() { return baseX; }

    public int getBaseY() { return baseY; }

    public boolean contains(int sceneX, int sceneY) {
        return sceneX >= 0 && sceneY >= 0 && sceneX < sizeX && sceneY < sizeY;
    }

    /** The tiles of the scene by plane, x and y, each holding the objects that stand on it. */
    public Tile[][][] getTiles() {
        // Builds fresh tiles on every call; RuneLite returns the client's own scene tiles.
        int width = Math.min(sizeX, 192);
        int height = Math.min(sizeY, 192);
        Tile[][][] tiles = new Tile[4][width][height];
        for (Tile[][] plane : tiles) {
            for (Tile[] column : plane) {
                Arrays.setAll(column, y -> new Tile());
            }
        }
        for (TileObject object : client.objects) {
            LocalPoint local = LocalPoint.fromWorld(client, object.getWorldLocation());
            int plane = object.getWorldLocation().getPlane();
            if (local == null || local.getSceneX() >= width || local.getSceneY() >= height) {
                continue;
            }
            tiles[plane][local.getSceneX()][local.getSceneY()].add(object);
        }
        return tiles;
    }
}
