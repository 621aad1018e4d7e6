// Stand-in for the host client's movement: a walk is logged and puts the player on the tile at the next tick.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public class Movement {
    public static void setDestination(WorldPoint point) {
        if (point == null) {
            return;
        }
        Client.current().act("walk to " + point);
        Client.current().setDestination(point);
    }

    public static void walkTo(WorldPoint point) { setDestination(point); }

    public static WorldPoint getDestination() { return Client.current().getDestination(); }

    public static boolean isRunEnabled() { return Client.current().runEnabled; }

    public static void toggleRun() {
        Client client = Client.current();
        client.runEnabled = !client.runEnabled;
        client.act("toggle run " + (client.runEnabled ? "on" : "off"));
    }

    /** Run energy from 0 to 100. */
    public static int getRunEnergy() { return Client.current().runEnergy / 100; }

    public static boolean isStaminaBoosted() { return Client.current().staminaBoosted; }
}
