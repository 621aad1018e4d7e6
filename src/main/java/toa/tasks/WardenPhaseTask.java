package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

// Between the warden's phases, while no warden is up, runs the room's entry step of the WardenTask template
// (continues an open dialog); it takes no step of its own while a warden is up
@TaskDesc(name = "Waiting for warden phase", priority = 5)
public class WardenPhaseTask extends WardenTask
{
	@Inject
	protected WardenPhaseTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		return false;
	}
}
