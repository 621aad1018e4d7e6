// Stand-in for the host client's enum: the equipment slots and their index in the equipment container.
package net.runelite.api;

public enum EquipmentInventorySlot {
    HEAD(0), CAPE(1), AMULET(2), WEAPON(3), BODY(4), SHIELD(5), LEGS(7), GLOVES(9), BOOTS(10), RING(12), AMMO(13);

    private final int slotIdx;

    EquipmentInventorySlot(int slotIdx) {
        this.slotIdx = slotIdx;
    }

    public int getSlotIdx() { return slotIdx; }
}
