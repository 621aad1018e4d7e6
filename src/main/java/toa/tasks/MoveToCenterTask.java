package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Moving to center", priority = 30)
public class MoveToCenterTask extends ZebakTask
{
	private static final RegionPoint centerPoint = new RegionPoint(25, 31, 0, 15700);

	@Inject
	protected MoveToCenterTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config, BossAction.ATTACK);
	}

	@Override
	public boolean takeStep()
	{
		if (isZero(isNotAttackPhase() ? 1 : 0) && isNonZero(Combat.isSpecEnabled() ? 1 : 0))
		{
			return false;
		}
		if (isZero(getIncomingProjectileTiles().isEmpty() ? 1 : 0))
		{
			return false;
		}
		WorldPoint local = Players.getLocal().getWorldLocation();
		WorldPoint tile = WorldPoint.toLocalInstance(client, centerPoint.toWorld())
				.stream()
				.min(Comparator.comparingInt(x -> x.distanceTo2D(local)))
				.orElse(null);
		if (isNull(tile))
		{
			return false;
		}
		if (isAtMost(tile.distanceTo(local), 2) && isAtLeast(local.getWorldX(), tile.getWorldX()))
		{
			return false;
		}
		if (isNotNull(getBloodCloud()))
		{
			return false;
		}
		if (isNonZero(hasObjectAt(tile) ? 1 : 0))
		{
			return false;
		}
		walkWithin(tile, this::isInAttackRange);
		return true;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean isAtLeast(int i, int i1)
	{
		return i >= i1;
	}

	private static boolean isZero(int i)
	{
		return i == 0;
	}

	private static boolean isAtMost(int i, int i1)
	{
		return i <= i1;
	}

	private static boolean isNonZero(int i)
	{
		return i != 0;
	}

	private static boolean isNotNull(Object obj)
	{
		return obj != null;
	}
}
