// Stand-in for the host client's class: a game object, which may cover several tiles.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject {
    private final int sizeX;
    private final int sizeY;

    public GameObject(int id, String name, WorldPoint worldLocation, int sizeX, int sizeY) {
        super(id, name, worldLocation);
        this.sizeX = sizeX;
        this.sizeY = sizeY;
    }

    // A scenario places objects unturned
    public int getOrientation() { return 0; }

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation.getX(), worldLocation.getY(), sizeX, sizeY, worldLocation.getPlane());
    }
}
