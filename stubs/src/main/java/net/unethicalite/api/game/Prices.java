// Stand-in for the host client's item prices: the prices the world sets, else nothing.
package net.unethicalite.api.game;

import net.runelite.api.Client;

public class Prices {
    public static int getItemPrice(int itemId) { return Client.current().prices.getOrDefault(itemId, 0); }
}
