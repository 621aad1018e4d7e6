/*
 * Outlines in blue the convex hull of every NPC the tracker lists, redrawn on each render call.
 * The constructor places the overlay at a dynamic position under widgets, at high priority.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class NpcHullOverlay extends TileOverlayBase
{
	/**
	 * Supplies the NPCs to outline; the list is read again on every paint, so changes in the
	 * tracker show on the next frame.
	 */
	private final NpcTracker npcTracker;
	private final Client client;

	@Inject
	protected NpcHullOverlay(final TOAConfig config, final Client client, final NpcTracker npcTracker) {
		super(config);
		this.client = client;
		this.npcTracker = npcTracker;
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	private void drawHulls(final Graphics2D graphics2D) {
		for (final NPC npc : this.npcTracker.getNpcs()) {
			final Shape convexHull = npc.getConvexHull();
			// Skipping a null hull keeps renderPolygon from being given null.
			if (isNull2(convexHull)) {
				continue;
			}
			OverlayUtil.renderPolygon(graphics2D, convexHull, Color.BLUE, new BasicStroke(1.0f));
		}
	}
	
	private static boolean isNull2(final Object o) {
		return o == null;
	}

	@Override
	public Dimension render(final Graphics2D graphics2D) {
		this.drawHulls(graphics2D);
		return null;
	}
}
