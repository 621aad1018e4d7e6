// Stand-in for the host client's class: a non-player character.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * Indexes count up, never reused, unlike the client's slots.
 */
public class NPC extends Actor {
    private static int nextIndex;
    private final int index = nextIndex++;

    public NPC(int id, String name, WorldPoint location) {
        this.id = id;
        this.name = name;
        this.worldLocation = location;
    }

    public int getIndex() { return index; }

    public void setId(int id) { this.id = id; }

    @Override
    protected String describe() { return "npc " + id + " " + quoted(name) + " at " + worldLocation; }
}
