package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Avoiding Blood Cloud",
    priority = 15,
    blocking = true
)
public class AvoidBloodCloudTask extends ZebakTask
{
    private static int[] constants;
    
    static {
        initConstants();
    }
    
    @Inject
    protected AvoidBloodCloudTask(final Client client, final GearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }
    
    @Override
    public boolean takeStep() {
        final NPC bloodCloud = this.getBloodCloud();
        if (bloodCloud == null) {
            return AvoidBloodCloudTask.constants[0] != 0;
        }
        final Player local = Players.getLocal();
        if (bloodCloud.distanceTo(local) > AvoidBloodCloudTask.constants[1]) {
            return AvoidBloodCloudTask.constants[0] != 0;
        }
        // Walkable free tile around the player that is farthest from the NPC
        final WorldPoint worldPoint = local.getWorldArea().offset(AvoidBloodCloudTask.constants[2]).toWorldPointList().stream().filter(tile -> this.hasObjectAt(tile) ? (AvoidBloodCloudTask.constants[0] != 0) : (AvoidBloodCloudTask.constants[3] != 0)).filter(Reachable::isWalkable).max(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(bloodCloud.getWorldLocation()))).orElse(null);
        if (worldPoint == null) {
            return AvoidBloodCloudTask.constants[0] != 0;
        }
        Movement.setDestination(this.findNearestTile(local.getWorldLocation(), worldPoint));
        return AvoidBloodCloudTask.constants[3] != 0;
    }
    
    private static void initConstants() {
        (AvoidBloodCloudTask.constants = new int[4])[0] = 0;
        AvoidBloodCloudTask.constants[1] = 2;
        AvoidBloodCloudTask.constants[2] = 3;
        AvoidBloodCloudTask.constants[3] = 1;
    }
}
