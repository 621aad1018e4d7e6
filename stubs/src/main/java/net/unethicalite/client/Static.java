// Stand-in for the host client's static access to the client and its item manager.
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public class Static {
    private static final ItemManager ITEM_MANAGER = new ItemManager();

    public static Client getClient() { return Client.current(); }

    public static ItemManager getItemManager() { return ITEM_MANAGER; }
}
