package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import net.runelite.api.Client;

public abstract class GatedTask extends BaseTOATask {

    protected final TOAConfig config;

    // Region the task has to be in before it runs
    private static final int lobbyRegion = 13454;
    protected static final int phaseCount = 6;
    protected static final int flagStep = 3;
    protected static final int flagOffset = 602;
    protected static final int flagLimit = 50593856;

    @Inject
    protected GatedTask(Client client, TOAConfig config) {
        super(client);
        this.config = config;
    }

    public boolean run() {
        if (!isInMapRegion(lobbyRegion)) {
            return false;
        }

        return isComplete();
    }

    public abstract boolean isComplete();
}
