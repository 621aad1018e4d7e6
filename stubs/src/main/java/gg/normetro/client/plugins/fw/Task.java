// Stand-in for the host client's task: run is called once a tick and returns true when the task acted; sleep(n) pauses
// the task for the next n ticks (the task manager skips it while it sleeps).
package gg.normetro.client.plugins.fw;

public abstract class Task {
    private int sleepTicks;

    public abstract boolean run();

    public void sleep(int ticks) { sleepTicks = ticks; }

    /** True when the task sleeps through this tick; each call counts one tick off the sleep. */
    boolean sleepsThisTick() {
        if (sleepTicks <= 0) {
            return false;
        }
        sleepTicks--;
        return true;
    }
}
