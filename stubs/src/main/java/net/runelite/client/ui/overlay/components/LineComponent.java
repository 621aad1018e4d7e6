// Stand-in for the host client's class: a panel line with text on the left and on the right.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;

public class LineComponent implements LayoutableRenderableEntity {
    private final String left;
    private final String right;
    private Point location = new Point();

    private LineComponent(String left, String right) {
        this.left = left == null ? "" : left;
        this.right = right == null ? "" : right;
    }

    public String getLeft() { return left; }

    public String getRight() { return right; }

    public static Builder builder() { return new Builder(); }

    @Override
    public void setPreferredLocation(Point location) { this.location = location; }

    @Override
    public Dimension render(Graphics2D graphics) {
        int baseline = location.y + graphics.getFontMetrics().getAscent();
        // Both sides are always drawn white, unlike RuneLite's line, whose builder takes a colour
        // for each side.
        graphics.setColor(Color.WHITE);
        graphics.drawString(left, location.x, baseline);
        int rightX = location.x + PanelComponent.WIDTH - 8 - graphics.getFontMetrics().stringWidth(right);
        graphics.drawString(right, rightX, baseline);
        return new Dimension(PanelComponent.WIDTH - 8, graphics.getFontMetrics().getHeight());
    }

    public static class Builder {
        private String left;
        private String right;

        public Builder left(String left) {
            this.left = left;
            return this;
        }

        public Builder right(String right) {
            this.right = right;
            return this;
        }

        public LineComponent build() { return new LineComponent(left, right); }
    }
}
