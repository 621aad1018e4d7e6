// Stand-in for the host client's class: a player; the local one is the one the plug-in plays.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor {
    public Player(String name, WorldPoint location) {
        this.name = name;
        this.worldLocation = location;
    }

    @Override
    protected String describe() { return "player " + quoted(name); }
}
