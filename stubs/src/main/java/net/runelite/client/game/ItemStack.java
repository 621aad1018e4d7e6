// Stand-in for the host client's class: an item of the loot reported, by id (nothing here reads its quantity).
package net.runelite.client.game;

public class ItemStack {
    private final int id;

    public ItemStack(int id) {
        this.id = id;
    }

    public int getId() { return id; }
}
