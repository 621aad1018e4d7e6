package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Handling Elidinis P3 Prayers", priority = 0x7fffffff, register = true)
public class ElidinisPrayerTask extends PrayerTask {
	private Prayer pendingPrayer = null;

	@Inject
	public ElidinisPrayerTask(SquireAutoTOA autoToa, TOAConfig config) {
		super(autoToa, config);
	}

	@Override
	public boolean shouldPray() {
		return this.autoToa.matchesNearbyNpcId(new int[] { 11761, 11763 });
	}

	@Override
	public int getRegionId() {
		return 15696;
	}

	@Override
	public boolean isBusy() {
		return this.shouldPray();
	}

	@Override
	public List<Prayer> getPrayers() {
		if (null == this.pendingPrayer) {
			return List.of(this.getPrayerForWeapon());
		}
		return List.of(this.getPrayerForWeapon(), this.pendingPrayer);
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged event) {
		Actor actor = event.getActor();
		if (actor instanceof Player) {
			return;
		}
		if (actor.getAnimation() == 9777) {
			// Alternates between ranged and magic protection
			this.pendingPrayer = this.pendingPrayer == Prayer.PROTECT_FROM_MISSILES
					? Prayer.PROTECT_FROM_MAGIC
					: Prayer.PROTECT_FROM_MISSILES;
		} else if (actor.getAnimation() == 9772) {
			this.pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
		} else if (actor.getAnimation() == 9774) {
			this.pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
	}

	@Subscribe
	public void onNpcSpawned(NpcSpawned event) {
		if (event.getNpc().getId() == 11777) {
			this.pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
	}

	@Override
	public PrayerSwitchStyle getPrayerMode() {
		return PrayerSwitchStyle.FLICK;
	}
}
