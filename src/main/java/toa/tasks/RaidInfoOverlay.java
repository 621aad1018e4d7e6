package toa.tasks;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;

// A panel with the raid level, the value the loot notification reports
public class RaidInfoOverlay extends OverlayPanel
{
    /**
     * Read on every render, so the panel follows the value as it changes.
     */
    private static final int raidLevelVarbit = 14380;

    private final Client client;

    @Inject
    protected RaidInfoOverlay(Client client)
    {
        this.client = client;
        this.setPosition(OverlayPosition.TOP_RIGHT);
        this.setPriority(OverlayPriority.LOW);
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        // A line is added on each render. OverlayPanel clears panelComponent's children after
        // rendering, so lines do not pile up.
        panelComponent.getChildren().add(LineComponent.builder().left("Raid level").right(String.valueOf(client.getVarbitValue(raidLevelVarbit))).build());
        return super.render(graphics);
    }
}
