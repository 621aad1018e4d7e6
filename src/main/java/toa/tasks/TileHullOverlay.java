package toa.tasks;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.Perspective;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

// Outlines the tile of each object the spawn tracker keeps
public class TileHullOverlay extends Overlay
{
    private final Client client;
    private final SpawnTracker tracker;

    @Inject
    protected TileHullOverlay(Client client, SpawnTracker tracker)
    {
        this.client = client;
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
            OverlayUtil.renderPolygon(graphics, Perspective.getCanvasTilePoly(client, object.getLocalLocation()), Color.CYAN, new BasicStroke(1.0f));
        }
        return null;
    }
}
