package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.Set;
import java.util.stream.Stream;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

// While Kephri is shielded and her swarms come, waits on the nearer of her two spots that is free of dung and hazards
@TaskDesc(name = "Positioning at kephri", priority = 6)
public class KephriPositionTask extends BaseMoveTask
{
    @Inject
    protected KephriPositionTask(Client client, GearSwapper gearSwapper, TOAConfig config)
    {
        super(client, gearSwapper, config, CombatStyle.SWARM);
    }

    @Override
    protected boolean takeStep()
    {
        Player player = Players.getLocal();
        if (playerHasSpotAnim() || isBusy() || player.getInteracting() != null)
        {
            return false;
        }

        WorldPoint local = player.getWorldLocation();
        Set<WorldPoint> hazards = getHazardTiles();
        WorldPoint spot = Stream.of(MoveToBestSpotTask.firstSpot, MoveToBestSpotTask.secondSpot)
            .map(BaseTask::toWorldPoint)
            .filter(tile -> tile != null && Reachable.isWalkable(tile) && !hazards.contains(tile))
            .filter(tile -> getDungObjects().stream().noneMatch(dung -> dung.getWorldLocation().equals(tile)))
            .min(Comparator.comparingInt(tile -> tile.distanceTo(local)))
            .orElse(null);
        if (spot == null || spot.equals(local))
        {
            return false;
        }

        Movement.setDestination(spot);
        return true;
    }
}
