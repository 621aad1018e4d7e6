// Stand-in for the host client's class: an item lying on a tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class TileItem extends Interactable implements Locatable {
    private final int id;
    private final String name;
    private final WorldPoint worldLocation;

    public TileItem(int id, String name, WorldPoint worldLocation) {
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
        this.actions = new String[] {"Take"};
    }

    public int getId() { return id; }

    public String getName() { return name; }

    @Override
    public WorldPoint getWorldLocation() { return worldLocation; }

    @Override
    protected String describe() { return "ground item " + id + " " + quoted(name) + " at " + worldLocation; }
}
