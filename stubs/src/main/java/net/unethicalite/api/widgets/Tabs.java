// Stand-in for the host client's side panel: which tab is open.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;

public class Tabs {
    public static boolean isOpen(Tab tab) { return Client.current().openTab.equals(tab.name()); }

    public static void open(Tab tab) {
        Client.current().openTab = tab.name();
        Client.current().act("open tab " + tab);
    }
}
