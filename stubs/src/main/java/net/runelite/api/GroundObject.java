// Stand-in for the host client's class: an object lying on the floor of a tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GroundObject extends TileObject {
    public GroundObject(int id, String name, WorldPoint worldLocation) {
        super(id, name, worldLocation);
    }
}
