// Stand-in for the host client's class: a named set of equipment item ids.
package net.runelite.client.plugins.squire.equipment;

public class EquipmentSetup {
    private final String name;
    private final int[] ids;

    public EquipmentSetup(String name, int... ids) {
        this.name = name;
        this.ids = ids;
    }

    public int[] getIds() { return ids; }

    @Override
    public String toString() { return name; }
}
