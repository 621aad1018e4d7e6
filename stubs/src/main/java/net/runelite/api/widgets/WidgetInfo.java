// Stand-in for the host client's widget address: a group and a child, packed as the client keys its widgets.
package net.runelite.api.widgets;

public class WidgetInfo {
    private final int packedId;

    public WidgetInfo(int groupId, int childId) {
        this.packedId = groupId << 16 | childId;
    }

    public int getPackedId() { return packedId; }
}
