// Stand-in for the host client's enum: where an overlay is drawn.
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    DYNAMIC, TOP_LEFT, TOP_RIGHT
}
