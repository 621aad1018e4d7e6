// Stand-in for the host client's class: an item in the inventory, the equipment or the bank.
package net.runelite.api;

public class Item extends Interactable {
    private final int id;
    private final String name;
    private final int quantity;
    private final boolean tradable;
    private EquipmentInventorySlot slot = EquipmentInventorySlot.WEAPON;

    public Item(int id, String name, int quantity, boolean tradable, String... actions) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.tradable = tradable;
        this.actions = actions;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public int getQuantity() { return quantity; }

    public boolean isTradable() { return tradable; }

    /** The equipment slot the item is worn in. */
    public EquipmentInventorySlot getSlot() { return slot; }

    public void setSlot(EquipmentInventorySlot slot) { this.slot = slot; }

    public void useOn(Item other) {
        Client.current().act("use " + describe() + " on " + other.describe());
    }

    @Override
    protected String describe() { return "item " + id + " " + quoted(name); }

    @Override
    public String toString() { return describe(); }
}
