package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayUtil;

// Base of the overlays that outline tiles of the scene
public abstract class TileOverlayBase extends Overlay
{
    protected final TOAConfig config;

    @Inject
    protected Client client;

    protected RoomState roomState;

    protected TileOverlayBase(TOAConfig config)
    {
        this.config = config;
    }

    protected void renderTile(Graphics2D graphics, Color color, LocalPoint localPoint)
    {
        // A null point draws nothing.
        if (localPoint == null)
        {
            return;
        }
        Polygon poly = Perspective.getCanvasTilePoly(client, localPoint);
        // The fill uses the outline colour at alpha 50 of 255, under a 1-pixel stroke.
        OverlayUtil.renderPolygon(graphics, poly, color, new Color(color.getRed(), color.getGreen(), color.getBlue(), 50), new BasicStroke(1.0f));
    }
}
