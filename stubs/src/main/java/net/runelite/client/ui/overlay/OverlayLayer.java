// Stand-in for the host client's enum: the layer an overlay is drawn on.
package net.runelite.client.ui.overlay;

public enum OverlayLayer {
    UNDER_WIDGETS, ABOVE_SCENE
}
