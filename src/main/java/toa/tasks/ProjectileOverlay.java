package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.Projectile;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;

// Outlines the tile each projectile in flight will land on
public class ProjectileOverlay extends TileOverlayBase
{
    @Inject
    protected ProjectileOverlay(TOAConfig config)
    {
        super(config);
        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.ABOVE_SCENE);
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        for (Projectile projectile : client.getProjectiles())
        {
            // renderTile skips a null point, so a projectile without a target draws nothing.
            renderTile(graphics, Color.ORANGE, projectile.getTarget());
        }
        // Returns a null size because this dynamic overlay drawn in the scene takes no panel
        // space.
        return null;
    }
}
