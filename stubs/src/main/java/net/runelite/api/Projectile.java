// Stand-in for the host client's class: a projectile in flight towards a tile.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class Projectile {
    private final int id;
    private final WorldPoint target;

    public Projectile(int id, WorldPoint target) {
        this.id = id;
        this.target = target;
    }

    public int getId() { return id; }

    public LocalPoint getTarget() { return LocalPoint.fromWorld(Client.current(), target); }

    /** The actor the projectile flies at: none, a scenario's projectiles fly at tiles. */
    public Actor getInteracting() { return null; }
}
