// Stand-in for the host client's class: a spot graphic on a tile, whose frame advances one a tick.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class GraphicsObject {
    private final int id;
    private final WorldPoint worldLocation;
    private final int startTick;

    public GraphicsObject(int id, WorldPoint worldLocation, int startTick) {
        this.id = id;
        this.worldLocation = worldLocation;
        this.startTick = startTick;
    }

    public int getId() { return id; }

    public LocalPoint getLocation() { return LocalPoint.fromWorld(Client.current(), worldLocation); }

    public int getFrame() { return Client.current().getTickCount() - startTick; }
}
