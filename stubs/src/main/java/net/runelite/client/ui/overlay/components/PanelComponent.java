// Stand-in for the host client's class: a panel drawing its children one under another on a dark background.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent implements LayoutableRenderableEntity {
    public static final int WIDTH = 180;
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    private List<LayoutableRenderableEntity> lastDrawn = List.of();
    private Point location = new Point(4, 4);

    public List<LayoutableRenderableEntity> getChildren() { return children; }

    /** The children drawn by the last render. */
    public List<LayoutableRenderableEntity> getLastDrawn() { return lastDrawn; }

    @Override
    public void setPreferredLocation(Point location) { this.location = location; }

    @Override
    public Dimension render(Graphics2D graphics) {
        int lineHeight = graphics.getFontMetrics().getHeight();
        int height = children.size() * lineHeight + 8;
        graphics.setColor(new Color(30, 30, 30, 200));
        graphics.fillRect(location.x, location.y, WIDTH, height);
        lastDrawn = List.copyOf(children);
        int y = location.y + 4;
        // Each child gets one line's height whatever size its render returns, unlike RuneLite's
        // panel, which stacks children by the sizes they return.
        for (LayoutableRenderableEntity child : children) {
            child.setPreferredLocation(new Point(location.x + 4, y));
            child.render(graphics);
            y += lineHeight;
        }
        return new Dimension(WIDTH, height);
    }
}
