package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;

// In the lobby, before any banking, hopping or entering: those need a bank loadout, so without one the plug-in stops
@TaskDesc(name = "Checking before the raid", priority = 2000, blocking = true)
public class PreRaidCheckTask extends GatedTask {

    @Inject
    protected PreRaidCheckTask(Client client, TOAConfig config) {
        super(client, config);
    }

    @Override
    public boolean isComplete() {
        // While a loadout is selected this returns false, so the check never stops the run.
        if (config.loadout().selected(BankLoadout.class) != null) {
            return false;
        }
        Log.info("No bank loadout selected: stopping");
        // This stops the whole plug-in, not just this task.
        autoTOA.forceStop();
        return true;
    }
}
