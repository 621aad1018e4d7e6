package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

// Once the chest room's looter has emptied the chest, drops the raid's own supplies left in the inventory before the
// looter leaves the raid
@TaskDesc(name = "Leaving the raid", priority = 1001, blocking = true)
public class PostRaidTask extends ChestRoomLooter
{
	@Inject
	private ChestRoomLooter looter;

	@Inject
	protected PostRaidTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		// Anything ItemGroup knows counts as a raid supply; every other item is kept.
		Predicate<Item> supply = item -> ItemGroup.fromItemId(item.getId()) != null;
		// Waits for the looter to finish, and does nothing while no supply is left to drop.
		if (!looter.isRoomDone() || !Inventory.contains(supply))
		{
			return false;
		}
		dropItems(supply);
		return true;
	}
}
