// Stand-in for the host client's class: an overlay that draws a panel of components, filled anew each frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel extends Overlay {
    protected final PanelComponent panelComponent = new PanelComponent();

    public PanelComponent getPanelComponent() { return panelComponent; }

    @Override
    public Dimension render(Graphics2D graphics) {
        Dimension size = panelComponent.render(graphics);
        // This always clears. RuneLite's keeps the children when clearChildren is false.
        panelComponent.getChildren().clear();
        return size;
    }
}
