package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Moving for baba",
        priority = 20, blocking = true
)
public class BabaMovementTask extends AbstractToaTask {
    @Inject
    protected BabaMovementTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    // While Ba-Ba is in her anchor form, wait in the corner of the room's half the player is in
    @Override
    public boolean takeStep() {
        NPC baba = findNearestNpc();
        if (baba == null || baba.getId() != anchorValue) return false;

        WorldPoint local = Players.getLocal().getWorldLocation();
        WorldPoint center = toWorldPoint(centerPoint);
        Point[] corner = local.getWorldX() < center.getWorldX()
                ? new Point[]{westPoint, westInnerPoint, westSouthPoint}
                : new Point[]{eastPoint, eastInnerPoint, eastSouthPoint};

        // The first tile of the corner that can be stood on
        WorldPoint spot = Stream.of(corner)
                .map(this::toWorldPoint)
                .filter(tile -> Reachable.isWalkable(tile) && !baba.getWorldArea().contains(tile))
                .findFirst()
                .orElse(null);

        if (spot == null || spot.equals(local)) return false;

        Movement.setDestination(spot);
        return true;
    }
}
