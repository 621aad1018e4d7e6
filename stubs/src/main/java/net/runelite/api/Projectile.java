// Stand-in for the host client's class: a projectile in flight towards a tile.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class Projectile {
    private final int id;
    private final WorldPoint source;
    private final WorldPoint target;
    private Actor interacting;

    public Projectile(int id, WorldPoint source, WorldPoint target) {
        this.id = id;
        this.source = source;
        this.target = target;
    }

    public int getId() { return id; }

    public LocalPoint getTarget() { return LocalPoint.fromWorld(Client.current(), target); }

    public WorldPoint getTargetPoint() { return target; }

    /** The actor the projectile flies at, if it is aimed at one. */
    public Actor getInteracting() { return interacting; }

    public void setInteracting(Actor interacting) { this.interacting = interacting; }
}
