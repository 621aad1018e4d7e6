// Stand-in for the host client's class: an item lying on a tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * Models a ground item without a quantity, unlike RuneLite's TileItem, which has getQuantity.
 */
public class TileItem extends Interactable implements Locatable {
    private final int id;
    private final String name;
    private final WorldPoint worldLocation;
    private final boolean tradable;

    public TileItem(int id, String name, WorldPoint worldLocation, boolean tradable) {
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
        this.tradable = tradable;
        this.actions = new String[] {"Take"};
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public boolean isTradable() { return tradable; }

    @Override
    public WorldPoint getWorldLocation() { return worldLocation; }

    @Override
    protected String describe() { return "ground item " + id + " " + quoted(name) + " at " + worldLocation; }
}
