// Stand-in for the host client's event: an actor dying.
package net.runelite.api.events;

import net.runelite.api.Actor;

public class ActorDeath {
    private final Actor actor;

    public ActorDeath(Actor actor) {
        this.actor = actor;
    }

    public Actor getActor() { return actor; }
}
