package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging Solidify Attack", priority = 30, blocking = true, register = true)
public class DodgeSolidifyTask extends WardenTask {
    private static final int SOLIDIFY_PROJECTILE_ID = 0x8a2;
    private WorldPoint targetedTile;

    @Inject
    private SafespotTask safespotTask;

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned spawned)
    {
        if(spawned.getProjectile().getId() == SOLIDIFY_PROJECTILE_ID)
        {
            targetedTile = Players.getLocal().getWorldLocation();
        }
    }

    @Inject
    protected DodgeSolidifyTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup()
    {
        return null;
    }

    @Override
    public boolean execute() {
        var projectiles = Projectiles.getAll(SOLIDIFY_PROJECTILE_ID);
        if(projectiles.isEmpty())
        {
            targetedTile = null;
            return false;
        }

        if(targetedTile != null)
        {
            var dodgeTile = targetedTile.dy(1);
            var dodgeNeeded = !dodgeTile.equals(Players.getLocal().getWorldLocation());

            if (dodgeNeeded) {
                Movement.setDestination(dodgeTile);
                safespotTask.sleep(2);
                targetedTile = null;
                return true;
            }
        }

        return false;
    }

    @Override
    public void reset() {
        targetedTile = null;
    }
}
