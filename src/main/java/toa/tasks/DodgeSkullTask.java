package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging electric skull", priority = 30, blocking = true, register = true)
public class DodgeSkullTask extends WardenTask {

    private static final int SKULL_GFX_ID = 0x5a7;
    private static final int SKULL_CLEAR_GFX_ID = 0x896;

    private WorldPoint skullTile;
    private int expireTick;
    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated created)
    {
        var obj = created.getGraphicsObject();
        var tile = WorldPoint.fromLocal(client, obj.getLocation());
        if (obj.getId() == SKULL_GFX_ID)
        {
            if(tile.distanceTo(Players.getLocal()) > 4)
            {
                return;
            }
            skullTile = tile;
            expireTick = client.getTickCount() + 5;
        }
        else if (obj.getId() == SKULL_CLEAR_GFX_ID)
        {
            if(tile.equals(skullTile))
            {
                skullTile = null;
            }
        }
    }

    private WorldPoint findSafeTileNearSkull()
    {
        return Stream.of(
                        skullTile.dx(-1),
                        skullTile.dx(1),
                        skullTile.dy(-1),
                        skullTile.dy(1)
                )
                .filter(point -> !point.equals(skullTile))
                .filter(point -> !findWardenNpc().getWorldArea().contains(point)) // stay off the NPC's tiles
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingDouble(point -> point.distanceToHypotenuse(Players.getLocal().getWorldLocation())))
                .orElse(null);
    }

    private WorldPoint findNearestWalkableToPlayer()
    {
        return Players.getLocal().getWorldLocation().createWorldArea(3).toWorldPointList().stream()
                .filter(point -> point.distanceTo(skullTile) > 4)
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(point -> point.distanceTo(Players.getLocal())))
                .orElse(null);
    }

    @Inject
    protected DodgeSkullTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup()
    {
        return null;
    }

    @Override
    public boolean execute() {
        if (skullTile == null || client.getTickCount() > expireTick) {
            skullTile = null;
            return false;
        }

        var dist = skullTile.distanceTo(Players.getLocal().getWorldLocation());

        if (dist != 1 && dist <= 4)
        {
            Delay.sleep(35);

            var point = findSafeTileNearSkull();
            if (point == null)
            {
                point = findNearestWalkableToPlayer();
                if (point == null)
                {
                    return false;
                }

            }

            Movement.setDestination(point);
            return true;
        }

        return true;
    }

    @Override
    public void reset()
    {
        super.reset();
        skullTile = null;
    }
}
