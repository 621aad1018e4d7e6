// Stand-in for the host client's class: something drawn over the game view every frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay {
    private OverlayPosition position = OverlayPosition.TOP_LEFT;
    private OverlayPriority priority = OverlayPriority.LOW;
    private OverlayLayer layer = OverlayLayer.UNDER_WIDGETS;

    public abstract Dimension render(Graphics2D graphics);

    public OverlayPosition getPosition() { return position; }

    public void setPosition(OverlayPosition position) { this.position = position; }

    public void setPriority(OverlayPriority priority) { this.priority = priority; }

    public void setLayer(OverlayLayer layer) { this.layer = layer; }
}
