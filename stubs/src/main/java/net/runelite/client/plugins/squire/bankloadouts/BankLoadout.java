// Stand-in for the host client's class: a bank loadout, the items (id and quantity) to carry out of the bank.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.Item;

public class BankLoadout {
    private final Map<Integer, Integer> items;

    public BankLoadout(Map<Integer, Integer> items) {
        this.items = items;
    }

    public Map<Integer, Integer> getItems() { return items; }

    /** Whether the inventory and equipment lack any item of the loadout in its quantity. */
    public boolean needsToBank() {
        return items.entrySet().stream().anyMatch(e -> carried(e.getKey()) < e.getValue());
    }

    public static int carried(int id) {
        Client client = Client.current();
        int inInventory = client.inventory.stream().filter(i -> i.getId() == id).mapToInt(Item::getQuantity).sum();
        return inInventory + client.equipment.values().stream().filter(i -> i.getId() == id).mapToInt(Item::getQuantity).sum();
    }
}
