// Stand-in for the host client's world hopper over the world list the stand-in world holds.
package net.unethicalite.api.game;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.World;

public class Worlds {
    public static World getCurrentWorld() { return Client.current().currentWorld; }

    /** A random world that matches, or null. */
    public static World getRandom(Predicate<World> filter) {
        List<World> matches = Client.current().worlds.stream().filter(filter).collect(Collectors.toList());
        return matches.isEmpty() ? null : matches.get(ThreadLocalRandom.current().nextInt(matches.size()));
    }

    public static boolean isHopperOpen() { return Client.current().hopperOpen; }

    public static void openHopper() {
        Client.current().hopperOpen = true;
        Client.current().act("open world hopper");
    }

    public static void hopTo(World world) {
        Client.current().act("hop to " + world);
        Client.current().currentWorld = world;
    }
}
