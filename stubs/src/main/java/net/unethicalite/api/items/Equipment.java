// Stand-in for the host client's equipment queries over the world's worn items.
package net.unethicalite.api.items;

import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;

public class Equipment {
    public static Item fromSlot(EquipmentInventorySlot slot) { return Client.current().equipment.get(slot); }

    public static boolean contains(Predicate<? super Item> filter) {
        return Client.current().equipment.values().stream().anyMatch(filter);
    }
}
