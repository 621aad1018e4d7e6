// Stand-in for the host client's gear helpers: equips the carried items of a setup.
package net.unethicalite.api.game;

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

    /** Wields each inventory item whose id is given. */
    public static void swapTo(int... ids) {
        for (Item item : Client.current().inventory) {
            if (Arrays.stream(ids).anyMatch(id -> id == item.getId())) {
                Client.current().act("equip " + item);
            }
        }
    }
}
