// Stand-in for the host client's class: an interface component, with its actions, item and children.
package net.runelite.api.widgets;

import java.util.Arrays;
import net.runelite.api.Interactable;

public class Widget extends Interactable {
    private final int id;
    private final int itemId;
    private final int itemQuantity;
    private Widget[] children;
    private boolean hidden;

    public Widget(int id, int itemId, int itemQuantity, String... actions) {
        this.id = id;
        this.itemId = itemId;
        this.itemQuantity = itemQuantity;
        this.actions = actions;
    }

    public int getId() { return id; }

    public int getItemId() { return itemId; }

    public int getItemQuantity() { return itemQuantity; }

    public Widget[] getChildren() { return children; }

    public void addChild(Widget child) {
        children = children == null ? new Widget[1] : Arrays.copyOf(children, children.length + 1);
        children[children.length - 1] = child;
    }

    /**
     * Only this widget's own flag is read, unlike RuneLite, where isHidden is also true when any
     * parent is hidden.
     */
    public boolean isHidden() { return hidden; }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    @Override
    protected String describe() { return "widget " + (id >>> 16) + ":" + (id & 0xFFFF) + (itemId > 0 ? " item " + itemId : ""); }
}
