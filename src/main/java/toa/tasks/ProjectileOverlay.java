package toa.tasks;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Projectile;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

// Outlines the tile each projectile in flight will land on
public class ProjectileOverlay extends Overlay
{
    private final Client client;

    @Inject
    protected ProjectileOverlay(Client client)
    {
        this.client = client;
        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.ABOVE_SCENE);
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        for (Projectile projectile : client.getProjectiles())
        {
            OverlayUtil.renderPolygon(graphics, Perspective.getCanvasTilePoly(client, projectile.getTarget()), Color.ORANGE, new BasicStroke(2.0f));
        }
        return null;
    }
}
