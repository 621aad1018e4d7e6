// Stand-in for the host client's enum: menu opcodes.
package net.runelite.api;

public enum MenuAction {
    NPC_FIRST_OPTION(9), NPC_SECOND_OPTION(11), WIDGET_TARGET_ON_NPC(8);

    private final int id;

    MenuAction(int id) {
        this.id = id;
    }

    public int getId() { return id; }
}
