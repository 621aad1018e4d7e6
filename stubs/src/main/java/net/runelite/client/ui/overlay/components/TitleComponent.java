// Stand-in for the host client's class: a panel's centred title line; null text draws nothing.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;

public class TitleComponent implements LayoutableRenderableEntity {
    private final String text;
    private final Color color;
    private Point location = new Point();

    private TitleComponent(String text, Color color) {
        this.text = text;
        this.color = color;
    }

    public static Builder builder() { return new Builder(); }

    @Override
    public void setPreferredLocation(Point location) { this.location = location; }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (text != null) {
            int x = location.x + (PanelComponent.WIDTH - 8 - graphics.getFontMetrics().stringWidth(text)) / 2;
            graphics.setColor(color);
            graphics.drawString(text, x, location.y + graphics.getFontMetrics().getAscent());
        }
        return new Dimension(PanelComponent.WIDTH - 8, graphics.getFontMetrics().getHeight());
    }

    public static class Builder {
        private String text;
        private Color color = Color.WHITE;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder color(Color color) {
            this.color = color;
            return this;
        }

        public TitleComponent build() { return new TitleComponent(text, color); }
    }
}
