// Stand-in for the host client's item manager: the equipment stats of items, from what the stand-in world knows.
package net.runelite.client.game;

import net.runelite.api.Client;

public class ItemManager {
    public ItemStats getItemStats(int itemId, boolean allowNote) {
        // This never gives null and ignores allowNote. RuneLite's gives null for an item without
        // stats.
        return new ItemStats(new ItemEquipmentStats(Client.current().twoHanded.contains(itemId)));
    }

    public static class ItemStats {
        private final ItemEquipmentStats equipment;

        ItemStats(ItemEquipmentStats equipment) {
            this.equipment = equipment;
        }

        public ItemEquipmentStats getEquipment() { return equipment; }
    }

    public static class ItemEquipmentStats {
        private final boolean twoHanded;

        ItemEquipmentStats(boolean twoHanded) {
            this.twoHanded = twoHanded;
        }

        public boolean isTwoHanded() { return twoHanded; }
    }
}
