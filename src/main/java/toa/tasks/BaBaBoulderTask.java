package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging ba-ba boulder", priority = 101)
public class BaBaBoulderTask extends ToaWardenTask
{
	private static int[] constants;

	static
	{
		initConstants();
	}

	@Inject
	protected BaBaBoulderTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		if (isNonZero(isBusy() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		Set<WorldPoint> cloudTiles = getCloudTiles(constants[1]);
		if (isNonZero(cloudTiles.isEmpty() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		WorldPoint playerPos = Players.getLocal().getWorldLocation();
		if (isZero(cloudTiles.contains(playerPos) ? 1 : 0))
		{
			return constants[0] != 0;
		}

		if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		WorldPoint target = Stream.of(playerPos.dy(constants[2]))
			.filter(Reachable::isWalkable)
			.findFirst()
			.orElse(null);

		if (isNull32(target))
		{
			return constants[0] != 0;
		}

		Movement.setDestination(target);
		return constants[2] != 0;
	}

	private static boolean isNull32(Object o)
	{
		return o == null;
	}

	private static boolean isZero(int size)
	{
		return size == 0;
	}

	private static boolean isNonZero(int size)
	{
		return size != 0;
	}

	private static void initConstants()
	{
		constants = new int[3];
		constants[0] = 0;
		constants[1] = 8;
		constants[2] = 1;
	}
}
