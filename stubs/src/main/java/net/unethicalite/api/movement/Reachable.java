// Stand-in for the host client's reachability: tiles are walkable unless the world blocks them, and a thing is
// interactable when a walk over walkable tiles leads from the player to its tile or one beside it.
package net.unethicalite.api.movement;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;

public class Reachable {
    private static final int MAX_RANGE = 64;

    public static boolean isObstacle(WorldPoint point) { return Client.current().blocked.contains(point); }

    public static boolean isWalkable(WorldPoint point) { return point.isInScene(Client.current()) && !isObstacle(point); }

    public static boolean isInteractable(Locatable target) {
        Client client = Client.current();
        if (target == null || client.getLocalPlayer() == null) {
            return false;
        }
        WorldPoint goal = target.getWorldLocation();
        WorldPoint start = client.getLocalPlayer().getWorldLocation();
        Set<WorldPoint> seen = new HashSet<>();
        Deque<WorldPoint> open = new ArrayDeque<>();
        open.add(start);
        seen.add(start);
        while (!open.isEmpty()) {
            WorldPoint at = open.poll();
            if (at.distanceTo(goal) <= 1) {
                return true;
            }
            for (WorldPoint next : new WorldPoint[] {at.dx(1), at.dx(-1), at.dy(1), at.dy(-1)}) {
                if (next.distanceTo(start) <= MAX_RANGE && isWalkable(next) && seen.add(next)) {
                    open.add(next);
                }
            }
        }
        return false;
    }
}
