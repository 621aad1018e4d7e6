// Stand-in for the host client's enum: the side panel tabs.
package net.unethicalite.api.widgets;

public enum Tab {
    /**
     * Only INVENTORY here; the host client's Tab lists every side panel tab.
     */
    INVENTORY
}
