// Stand-in for the host client's event: an actor dying; no scenario line posts it.
package net.runelite.api.events;

import net.runelite.api.Actor;

public interface ActorDeath {
    Actor getActor();
}
