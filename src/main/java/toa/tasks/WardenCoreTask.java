package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

// While a warden's core is exposed, attacks the core the way AttackP1Warden attacks the warden
@TaskDesc(name = "Attacking warden core", priority = 15, blocking = true)
public class WardenCoreTask extends AttackP1Warden
{
	/**
	 * Either id counts; the nearest of the two becomes the target.
	 */
	private static final int[] CORE_IDS = {11770, 11771};

	@Inject
	protected WardenCoreTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	// The exposed core takes the warden's place as the target
	@Override
	public NPC findWardenNpc()
	{
		// Null when no core is loaded, in which case the task has no target.
		return NPCs.getNearest(CORE_IDS);
	}
}
