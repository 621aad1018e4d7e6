package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Taking an attack tile (enraged Akkha)", priority = 10, blocking = true)
public class AkkhaEnrageTask extends TaskBase
{
	private static final int enragedId = 11795;

	@Inject
	protected AkkhaEnrageTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	// The enraged Akkha stands still: walk onto the route's attack tile nearest the player and fight from there
	@Override
	public boolean execute()
	{
		NPC akkha = getAkkha();
		AkkhaRoute route = getRoute();
		if (akkha == null || akkha.getId() != enragedId || route == null || Players.getLocal().isMoving())
		{
			return false;
		}

		WorldPoint local = Players.getLocal().getWorldLocation();
		WorldPoint attackTile = route.getAttackTiles().stream()
			.map(this::toWorldPoint)
			.min(Comparator.comparingInt(tile -> tile.distanceTo(local)))
			.orElse(null);
		if (attackTile == null || attackTile.equals(local))
		{
			return false;
		}

		walkTo(attackTile);
		return true;
	}
}
