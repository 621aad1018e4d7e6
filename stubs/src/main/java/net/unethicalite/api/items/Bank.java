// Stand-in for the host client's bank state.
package net.unethicalite.api.items;

import net.runelite.api.Client;

public class Bank {
    public static boolean isOpen() { return Client.current().bankOpen; }

    public static boolean isPinWindowOpen() { return Client.current().bankPinOpen; }
}
