package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

// Once the chest room's looter has emptied the chest, leaves the raid through the room's NPC and its dialog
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
		return looter.isLootDone() && handleNpcInteraction();
	}
}
