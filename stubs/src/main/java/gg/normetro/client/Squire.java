// Stand-in for the host client's script runner: stop ends the running plug-in.
package gg.normetro.client;

import gg.normetro.client.plugins.SquirePlugin;

public class Squire {
    private static SquirePlugin running;

    public static void setRunning(SquirePlugin plugin) { running = plugin; }

    public static void stop() {
        if (running != null) {
            running.forceStop();
        }
    }
}
