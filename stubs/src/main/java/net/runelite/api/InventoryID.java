// Stand-in for the host client's enum: the item containers the plug-in reads.
package net.runelite.api;

public enum InventoryID {
    /**
     * Only three of RuneLite's item containers; the real enum also has BANK, among others.
     */
    INVENTORY, EQUIPMENT, TOA_REWARD_CHEST
}
