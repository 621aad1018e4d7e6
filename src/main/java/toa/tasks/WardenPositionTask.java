package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.movement.Reachable;

// While the warden is up but cannot be reached from the player's tile, walks towards it; it leaves the player on the spot
// that SafespotTask keeps them on
@TaskDesc(name = "Moving to warden", priority = 11)
public class WardenPositionTask extends WardenTask
{
	@Inject
	private SafespotTask safespotTask;

	@Inject
	protected WardenPositionTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		NPC warden = findWardenNpc();
		// Does nothing when the warden is gone, already reachable, or the player is on the safe
		// spot, so it never pulls the player off that spot.
		if (warden == null || Reachable.isInteractable(warden) || safespotTask.isOnSpot())
		{
			return false;
		}

		moveToNpc(warden, false);
		return true;
	}
}
