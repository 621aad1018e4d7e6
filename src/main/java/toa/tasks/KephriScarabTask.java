package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

// Scarabs come out at the spawn points beside Kephri: steps off a spawn point onto the nearest free tile beside her
@TaskDesc(name = "Avoiding scarab spawn", priority = 18, blocking = true)
public class KephriScarabTask extends BaseMoveTask
{
    @Inject
    protected KephriScarabTask(Client client, GearSwapper gearSwapper, TOAConfig config)
    {
        super(client, gearSwapper, config);
    }

    @Override
    protected boolean takeStep()
    {
        NPC kephri = getKephri();
        // Without Kephri, or while the player shows a spot animation or is attacking, no step is
        // taken.
        if (kephri == null || playerHasSpotAnim() || isAttacking())
        {
            return false;
        }

        WorldPoint local = Players.getLocal().getWorldLocation();
        List<WorldPoint> spawnPoints = getSpawnWorldPoints();
        // Only a player standing on a spawn point moves; anywhere else the task takes no step.
        if (!spawnPoints.contains(local))
        {
            return false;
        }

        Set<WorldPoint> hazards = getHazardTiles();
        // Candidates are the ring one tile out from Kephri. Melee distance needs x plus y distance
        // of exactly 1, so the corners drop out. The nearest free, walkable tile that is not a
        // spawn point wins.
        WorldPoint dest = kephri.getWorldArea().offset(1).toWorldPointList().stream()
            .filter(tile -> kephri.getWorldArea().isInMeleeDistance(tile))
            .filter(tile -> !spawnPoints.contains(tile) && !hazards.contains(tile))
            .filter(Reachable::isWalkable)
            .min(Comparator.comparingInt(tile -> tile.distanceTo(local)))
            .orElse(null);
        // With no free tile beside her the player stays put.
        if (dest == null)
        {
            return false;
        }

        Movement.setDestination(dest);
        return true;
    }
}
