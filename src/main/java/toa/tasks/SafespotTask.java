package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@Singleton
@TaskDesc(name = "Moving to safespot", priority = 25, blocking = true, register = true)
public class SafespotTask extends WardenTask {
    private static final int GFX_ID_ALT = 0x8bb;
    private static final Point SAFESPOT_C = new Point(29, 38);
    private static final int GFX_ID = 0x8bc;
    private static final Point SAFESPOT_A = new Point(28, 37);
    private static final Point SAFESPOT_B = new Point(30, 37);
    private Point targetPoint;
    private int delayTicks = 0;

    @Inject
    protected SafespotTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Subscribe

    public void onGraphicsObjectCreated(GraphicsObjectCreated created) {
        var id = created.getGraphicsObject().getId();
        if (id == GFX_ID || id == GFX_ID_ALT)
        {
            WorldPoint location = WorldPoint.fromLocal(client, created.getGraphicsObject().getLocation());
            if (!location.equals(toWorldPoint(SAFESPOT_A))) {
                return;
            }

            delayTicks = id == GFX_ID ? 6 : 10;
            targetPoint = id == GFX_ID ? SAFESPOT_B : SAFESPOT_C;
        }
    }

    @Override
    public boolean execute() {
        var target = toWorldPoint(SAFESPOT_A);

        // while the delay runs, use the spot picked by the last graphic
        if (delayTicks > 0) {
            delayTicks--;
            if (targetPoint == SAFESPOT_C) {
                if (delayTicks > 4) {
                    return false;
                }
            }

            target = toWorldPoint(targetPoint);
        }

        if (client.getLocalPlayer().getWorldLocation().equals(target)) {
            return false;
        }

        // skip while a game object covers the spot
        final var destination = target;
        var obstacles = TileObjects.getAll(object -> object instanceof GameObject && ((GameObject) object).getWorldArea().contains(destination));
        if (obstacles.size() > 0) {
            return false;
        }

        Movement.setDestination(target);
        return true;
    }

    // whether the player stands on the spot this task keeps them on
    public boolean isOnSpot() {
        return client.getLocalPlayer().getWorldLocation().equals(toWorldPoint(delayTicks > 0 ? targetPoint : SAFESPOT_A));
    }

    @Override
    public void reset() {
        super.reset();
        targetPoint = null;
        delayTicks = 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return null;
    }

}
