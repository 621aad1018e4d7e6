// Stand-in for the host client's interface: anything that stands on a tile.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public interface Locatable {
    WorldPoint getWorldLocation();

    default LocalPoint getLocalLocation() { return LocalPoint.fromWorld(Client.current(), getWorldLocation()); }

    default int getWorldX() { return getWorldLocation().getX(); }

    default int getWorldY() { return getWorldLocation().getY(); }

    default int distanceTo(Locatable other) { return getWorldLocation().distanceTo(other.getWorldLocation()); }

    default int distanceTo(WorldPoint other) { return getWorldLocation().distanceTo(other); }
}
