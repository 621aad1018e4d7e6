package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;

// Outlines the tile of each object the spawn tracker keeps
public class TileHullOverlay extends TileOverlayBase
{
    private final SpawnTracker tracker;

    @Inject
    protected TileHullOverlay(TOAConfig config, SpawnTracker tracker)
    {
        super(config);
        this.tracker = tracker;
        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.ABOVE_SCENE);
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        for (TileObject object : tracker.getObjects())
        {
            // renderTile skips a null location, so objects without one are not drawn.
            renderTile(graphics, Color.CYAN, object.getLocalLocation());
        }
        // Returns a null size: this dynamic scene overlay takes no panel space.
        return null;
    }
}
