package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Handling Tumeken P3 Prayers", priority = 2147483647, register = true)
public class FlickPrayerTask extends PrayerTask {
    
    private Prayer pendingPrayer = null;
	
    @Inject
	public FlickPrayerTask(SquireAutoTOA plugin, TOAConfig config) {
		super(plugin, config);
	}

    @Override
    public boolean isBusy() {
		return shouldPray();
    }

    @Override
    public boolean shouldPray() {
        return autoToa.matchesNearbyNpcId(new int[]{11762, 11764});
    }
   

	@Override
    public List<Prayer> getPrayers() {
        if (pendingPrayer == null)
            return List.of(getPrayerForWeapon());

        return List.of(getPrayerForWeapon(), pendingPrayer);
    }

	@Override
	public int getRegionId() {
		return 15696;
	}

  
	@Override
	public PrayerSwitchStyle getPrayerMode() {
		return PrayerSwitchStyle.FLICK;
	}

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned spawned) {
        // The magic projectile is answered with magic protection, the missile ones with missile protection
        if (spawned.getProjectile().getId() == RoomState.magicProjectileId)
            pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
        else if(RoomState.missileProjectileIds.contains(spawned.getProjectile().getId())) 
        	pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned spawned) {
        NPC npc = spawned.getNpc();
        
        // The spawned NPC's graphic decides between magic and missile protection
        if(npc.getId() == 11744)
        	pendingPrayer = (npc.getGraphic() == 2186) ? Prayer.PROTECT_FROM_MAGIC : Prayer.PROTECT_FROM_MISSILES;
    }

 
}
