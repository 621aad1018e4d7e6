// Stand-in for the host client's plug-in base. It owns its task manager from construction; it is installed as a
// Guice module (its @Provides methods serve the injector, and it is bound to itself); on start it registers itself on
// the event bus, runs onStart and builds its tasks; on stop it takes them down again.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.TaskManager;
import java.time.Instant;
import net.runelite.api.Client;
import net.runelite.client.eventbus.EventBus;

public abstract class SquirePlugin implements Module {
    private final TaskManager manager = new TaskManager();
    private Instant started;
    private boolean running;
    private boolean paintDisabled;

    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract Class<?>[] tasks();

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void configure(Binder binder) {
        binder.bind((Class) getClass()).toInstance(this);
    }

    public void startUp() {
        started = Instant.now();
        running = true;
        Squire.setRunning(this);
        eventBus.register(this);
        onStart();
        manager.start(injector, eventBus, tasks());
    }

    public void shutDown() {
        running = false;
        manager.stop(eventBus);
        onStop();
        eventBus.unregister(this);
    }

    /** Asks the host to stop this plug-in; the host takes it down after the current tick. */
    public void forceStop() {
        if (running) {
            running = false;
            Client.current().act("stop plug-in");
        }
    }

    public boolean isRunning() { return running; }

    /** A plug-in that is stopping takes no new actions. */
    public boolean isBusy() { return !running; }

    public TaskManager getManager() { return manager; }

    public Instant getStarted() { return started; }

    public boolean isPaintDisabled() { return paintDisabled; }
}
