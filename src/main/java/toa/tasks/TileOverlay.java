/*
 * Highlights the areas around the first object alerts in the spawn tracker's queue. Each alert's
 * world point is the centre of a 3x3 block of tile outlines, and each alert gets the next palette
 * colour, so their order can be told apart. render runs drawTiles on every paint; drawTiles reads
 * the queue in iteration order and stops after two alerts or at the first repeated point. The
 * static block runs initInts before building the palette, because the palette's size and slot
 * indexes are ints entries.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class TileOverlay extends Overlay
{
	private final Client client;
	/**
	 * Colours indexed by an alert's position among the alerts drawn in one pass.
	 */
	private static final Color[] palette;
	private final TOAConfig config;
	private final SpawnTracker tracker;
	private static int[] ints;

	static  {
		TileOverlay.initInts();
		(palette = new Color[TileOverlay.ints[5]])[TileOverlay.ints[0]] = Color.GREEN;
		TileOverlay.palette[TileOverlay.ints[3]] = Color.ORANGE;
		TileOverlay.palette[TileOverlay.ints[1]] = Color.YELLOW;
		TileOverlay.palette[TileOverlay.ints[6]] = Color.RED;
		TileOverlay.palette[TileOverlay.ints[7]] = Color.BLACK;
	}

	@Inject
	protected TileOverlay(final Client client, final SpawnTracker tracker, final TOAConfig config) {
		this.client = client;
		this.tracker = tracker;
		this.config = config;
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}
	
	private void drawTiles(final Graphics2D graphics2D) {
		final Queue<ObjectAlert> queue = this.tracker.getQueue();
		// Holds the points already drawn. A repeat ends the whole pass with break, so any later
		// distinct alerts in the queue are not drawn either.
		final Set set = new HashSet();
		int n = TileOverlay.ints[0];
		for (final ObjectAlert objectAlert : queue) {
			// ints[1] is 2, so at most two alerts are drawn per frame.
			if (isAtLeast(n, TileOverlay.ints[1])) {
				break;
			}
			final WorldPoint worldPoint = objectAlert.getWorldPoint(this.client);
			if (set.contains(worldPoint)) {
				break;
			}
			// n serves as both the palette index and the count of alerts drawn, and is read before
			// it is incremented.
			final Color color = TileOverlay.palette[n];
			set.add(worldPoint);
			++n;
			// outline the 3x3 area around the point
			for (int j = TileOverlay.ints[2]; isAtMost(j, TileOverlay.ints[3]); ++j) {
				for (int k = TileOverlay.ints[2]; isAtMost(k, TileOverlay.ints[3]); ++k) {
					// j and k each run from ints[2] (-1) to ints[3] (1), giving offsets -1, 0 and
					// 1 on each axis, nine tiles in all.
					final WorldPoint tile = worldPoint.dx(j).dy(k);
					final LocalPoint fromWorld = LocalPoint.fromWorld(this.client, tile);
					if (isNull(fromWorld)) {
						continue;
					}
					// The centre is projected from the alert's own point, not from the neighbour
					// tile, and serves only as a check: when it is null, none of the nine tiles is
					// drawn.
					final Point tileCenter = Perspective.tileCenter(this.client, worldPoint);
					final Polygon canvasTilePoly = Perspective.getCanvasTilePoly(this.client, fromWorld);
					if (!isNotNull2(canvasTilePoly)) {
						continue;
					}
					if (isNull(tileCenter)) {
						continue;
					}
					// The border uses the full colour; the fill keeps the same hue with alpha
					// ints[4].
					OverlayUtil.renderPolygon(graphics2D, canvasTilePoly, color, new Color(color.getRed(), color.getGreen(), color.getBlue(), TileOverlay.ints[4]), new BasicStroke(1.0f));
				}
			}
		}
	}

	private static void initInts() {
		TileOverlay.ints = new int[8];
		TileOverlay.ints[0] = (0x33 ^ 0xF ^ (0xD7 ^ 0xA0)) & (8 + 23 - -61 + 44 ^ 162 + 181 - 284 + 136 ^ -" ".length());
		TileOverlay.ints[1] = "  ".length();
		TileOverlay.ints[2] = -" ".length();
		TileOverlay.ints[3] = " ".length();
		TileOverlay.ints[4] = (0x57 ^ 0x7C) ^ (0x16 ^ 0x24);
		TileOverlay.ints[5] = 41 + 15 - -96 + 28 ^ 106 + 124 - 183 + 130;
		TileOverlay.ints[6] = "   ".length();
		TileOverlay.ints[7] = (0x20 ^ 0x4E) ^ (0xF0 ^ 0x9A);
	}
	
	private static boolean isAtLeast(final int n, final int n2) {
		return n >= n2;
	}
	
	private static boolean isAtMost(final int n, final int n2) {
		return n <= n2;
	}
	
	private static boolean isNull(final Object o) {
		return o == null;
	}
	
	private static boolean isNotNull2(final Object o) {
		return o != null;
	}

	/**
	 * Returning null claims no fixed bounds; the tiles are drawn at scene positions.
	 */
	@Override
	public Dimension render(final Graphics2D graphics2D) {
		this.drawTiles(graphics2D);
		return null;
	}
}
