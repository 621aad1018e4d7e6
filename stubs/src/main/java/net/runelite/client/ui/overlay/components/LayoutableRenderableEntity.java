// Stand-in for the host client's interface: a component that a panel lays out and draws.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;

public interface LayoutableRenderableEntity {
    Dimension render(Graphics2D graphics);

    void setPreferredLocation(Point location);
}
