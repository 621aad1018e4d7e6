// Stand-in for the host client's enum: the order overlays are drawn in.
package net.runelite.client.ui.overlay;

public enum OverlayPriority {
    LOW, HIGH
}
