// Stand-in for the host client's task manager. On start it builds each task class through the injector (abstract
// classes cannot be built: it skips them and says so), registers on the event bus those marked register, and orders
// them by priority, highest first. Each tick it runs them in order, skipping a sleeping one; a task that returns true
// becomes the current task, and a blocking one ends the pass. A task that throws is reported with its name and the
// pass goes on.
package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.runelite.client.eventbus.EventBus;

public class TaskManager {
    private final List<Task> tasks = new ArrayList<>();
    private String currentTask;

    public void start(Injector injector, EventBus eventBus, Class<?>[] classes) {
        tasks.clear();
        for (Class<?> type : classes) {
            if (type == null) {
                continue;
            }
            if (Modifier.isAbstract(type.getModifiers())) {
                System.err.println("task manager: " + type.getSimpleName() + " is abstract and cannot be built; skipped");
                continue;
            }
            Task task = (Task) injector.getInstance(type);
            if (desc(task).register()) {
                eventBus.register(task);
            }
            tasks.add(task);
        }
        tasks.sort(Comparator.comparingInt((Task t) -> desc(t).priority()).reversed());
    }

    public void stop(EventBus eventBus) {
        tasks.forEach(eventBus::unregister);
        tasks.clear();
        currentTask = null;
    }

    /** One pass over the tasks, as the host makes every game tick. */
    public void runTasks() {
        for (Task task : new ArrayList<>(tasks)) {
            if (task.sleepsThisTick()) {
                continue;
            }
            TaskDesc desc = desc(task);
            try {
                if (task.run()) {
                    currentTask = desc.name();
                    if (desc.blocking()) {
                        return;
                    }
                }
            } catch (RuntimeException e) {
                System.err.println("task manager: " + task.getClass().getSimpleName() + " threw " + e);
            }
        }
    }

    public String getCurrentTask() { return currentTask; }

    public List<Task> getTasks() { return tasks; }

    private static TaskDesc desc(Task task) { return task.getClass().getAnnotation(TaskDesc.class); }
}
