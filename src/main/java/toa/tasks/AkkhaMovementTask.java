package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Moving to Akkha")
public class AkkhaMovementTask extends TaskBase
{
	private static final int middleRange = 5;

	@Inject
	protected AkkhaMovementTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	// While Akkha stands in none of its forms, walk to the middle of the arena
	@Override
	public boolean execute()
	{
		WorldPoint middle = toWorldPoint(anchorPoint);
		if (isActive() || middle == null || Players.getLocal().getWorldLocation().distanceTo(middle) <= middleRange)
		{
			return false;
		}

		walkTo(middle);
		return true;
	}
}
