// Stand-in for the host client's class: something drawn over the game view every frame, in the order added (priority and layer change nothing here).
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay {
    private OverlayPosition position = OverlayPosition.TOP_LEFT;

    public abstract Dimension render(Graphics2D graphics);

    public OverlayPosition getPosition() { return position; }

    public void setPosition(OverlayPosition position) { this.position = position; }

    public void setPriority(OverlayPriority priority) { }

    public void setLayer(OverlayLayer layer) { }
}
