// Stand-in for the host client's class: an object on a tile (wall, floor decoration, game object).
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class TileObject extends Interactable implements Locatable {
    protected final int id;
    protected final String name;
    protected final WorldPoint worldLocation;

    public TileObject(int id, String name, WorldPoint worldLocation) {
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    @Override
    public WorldPoint getWorldLocation() { return worldLocation; }

    @Override
    protected String describe() { return "object " + id + " " + quoted(name) + " at " + worldLocation; }
}
