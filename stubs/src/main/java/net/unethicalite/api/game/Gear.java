// Stand-in for the host client's gear helpers: equips the carried items of a setup, moving them into their slots.
package net.unethicalite.api.game;

import java.util.ArrayList;
import java.util.Arrays;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

public class Gear {
    /** The item ids of the selected setup; none when nothing is selected. */
    public static int[] matching(ConfigStorageBox<EquipmentSetup> setup) {
        EquipmentSetup selected = setup == null ? null : setup.selected(EquipmentSetup.class);
        return selected == null ? new int[0] : selected.getIds();
    }

    public static boolean isEquipped(int... ids) {
        return Arrays.stream(ids).allMatch(id -> Client.current().equipment.values().stream().anyMatch(i -> i.getId() == id));
    }

    /** Wields each inventory item whose id is given: it goes into its slot, and what was worn there takes its place. */
    public static void swapTo(int... ids) {
        Client client = Client.current();
        for (Item item : new ArrayList<>(client.inventory)) {
            if (Arrays.stream(ids).anyMatch(id -> id == item.getId())) {
                client.act("equip " + item);
                Item worn = client.equipment.put(item.getSlot(), item);
                int index = client.inventory.indexOf(item);
                if (worn == null) {
                    client.inventory.remove(index);
                } else {
                    client.inventory.set(index, worn);
                }
            }
        }
    }
}
