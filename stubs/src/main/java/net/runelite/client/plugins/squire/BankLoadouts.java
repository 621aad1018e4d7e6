// Stand-in for the host client's bank helper: withdraws what a loadout lacks from the open bank.
package net.runelite.client.plugins.squire;

import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;

public class BankLoadouts {
    /** Withdraws each missing item that the bank holds; true when the loadout is then carried in full. */
    public static boolean withdrawWithRetries(BankLoadout loadout, int retries) {
        Client client = Client.current();
        if (!client.bankOpen) {
            return false;
        }
        for (Map.Entry<Integer, Integer> wanted : loadout.getItems().entrySet()) {
            int missing = wanted.getValue() - BankLoadout.carried(wanted.getKey());
            Item banked = client.bank.stream().filter(i -> i.getId() == wanted.getKey()).findFirst().orElse(null);
            if (missing > 0 && banked != null && banked.getQuantity() >= missing) {
                client.act("withdraw " + missing + " x " + banked);
                client.inventory.add(new Item(banked.getId(), banked.getName(), missing, banked.isTradable(), banked.getActions()));
            }
        }
        return !loadout.needsToBank();
    }
}
