// Stand-in for the host client's task: run is called once a tick and returns true when the task acted.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    public abstract boolean run();
}
