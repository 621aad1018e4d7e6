// Stand-in for the host client's widget address: a group and a child.
package net.runelite.api.widgets;

public class WidgetInfo {
    private final int groupId;
    private final int childId;

    public WidgetInfo(int groupId, int childId) {
        this.groupId = groupId;
        this.childId = childId;
    }

    public int getGroupId() { return groupId; }

    public int getChildId() { return childId; }

    public int getPackedId() { return groupId << 16 | childId; }
}
