// Stand-in for the host client's rune pouch: whether one is carried and the runes in its slots.
package net.unethicalite.api.magic;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

public class RunePouch {
    private static final int RUNE_POUCH = 12791;

    public static boolean hasPouch() { return Inventory.contains(RUNE_POUCH); }

    /** The pouch's slots; their quantities are varbits 1624 to 1627 as the stand-in world sets them. */
    public enum RuneSlot {
        FIRST(1624), SECOND(1625), THIRD(1626), FOURTH(1627);

        private final int quantityVarbit;

        RuneSlot(int quantityVarbit) {
            this.quantityVarbit = quantityVarbit;
        }

        public int getQuantity() { return Client.current().getVarbitValue(quantityVarbit); }
    }
}
