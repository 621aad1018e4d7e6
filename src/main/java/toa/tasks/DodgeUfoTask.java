package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging ufos",
        priority = 100
)
public class DodgeUfoTask extends TobInteractionTask {
    @Inject
    protected DodgeUfoTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        WorldPoint playerWorldLoc = Players.getLocal().getWorldLocation();
        // If Ufo around player, move away
        TileObject closestUfo = TileObjects.getNearest(object -> ufoObjectIds.contains(object.getId()) && ((GameObject) object).getWorldArea().contains(playerWorldLoc));

        if (closestUfo == null)
            return false;

        WorldPoint safePoint = playerWorldLoc.createWorldArea(5).toWorldPointList().stream()
                .filter(point -> TileObjects.getNearest(object -> ufoObjectIds.contains(object.getId()) && ((GameObject) object).getWorldArea().contains(point)) == null)
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(point -> point.distanceTo(playerWorldLoc)))
                .orElse(null);

        if (safePoint == null)
            return false;

        Movement.setDestination(safePoint);

        return true;
    }
}
