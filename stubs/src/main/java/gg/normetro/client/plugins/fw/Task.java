// Stand-in for the host client's task: run is called once a tick and returns true when the task acted; sleep pauses
// the task between two clicks of one tick.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    public abstract boolean run();

    protected void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
