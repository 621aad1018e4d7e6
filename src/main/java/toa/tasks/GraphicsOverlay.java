/*
 * Draws, for each world point that the graphics tracker keys by tick, that tile's outline and the
 * current animation frame number of the graphics object recorded there, tinting the tile by how
 * far the frame has got. render calls drawFrames on each paint. drawFrames reads the tracker's two
 * maps by the same point and asks colorFor to map the frame to one of three colours. All
 * thresholds and colour channels come from the ints table, which the static block fills before any
 * instance exists.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Set;

import net.runelite.api.GraphicsObject;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayUtil;

@Singleton
public class GraphicsOverlay extends TileOverlayBase
{
	/**
	 * Table of constants used as frame thresholds, colour channels, a skipped frame value and a
	 * text height offset, filled once by initInts.
	 */
	private static int[] ints;
	private final GraphicsTracker tracker;

	static  {
		GraphicsOverlay.initInts();
	}

	@Inject
	protected GraphicsOverlay(final TOAConfig config, final GraphicsTracker graphicsTracker) {
		super(config);
		this.tracker = graphicsTracker;
	}

	/**
	 * Picks among three colours that share the alpha ints[6]: one for frames below ints[4], one
	 * for frames below ints[7], and one for the rest. A frame at or above ints[2] is first
	 * replaced by ints[3], which is -1, before these comparisons.
	 */
	private Color colorFor(final GraphicsObject graphicsObject) {
		int n = graphicsObject.getFrame();
		if (isAtLeast(n, GraphicsOverlay.ints[2])) {
			n = GraphicsOverlay.ints[3];
		}
		if (isLess(n, GraphicsOverlay.ints[4])) {
			return new Color(GraphicsOverlay.ints[1], GraphicsOverlay.ints[5], GraphicsOverlay.ints[1], GraphicsOverlay.ints[6]);
		}
		if (isLess(n, GraphicsOverlay.ints[7])) {
			return new Color(GraphicsOverlay.ints[5], GraphicsOverlay.ints[8], GraphicsOverlay.ints[9], GraphicsOverlay.ints[6]);
		}
		return new Color(GraphicsOverlay.ints[5], GraphicsOverlay.ints[1], GraphicsOverlay.ints[1], GraphicsOverlay.ints[6]);
	}
	
	private static boolean isAtLeast(final int n, final int n2) {
		return n >= n2;
	}
	
	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}
	
	private static boolean isNull3(final Object o) {
		return o == null;
	}
	
	private static boolean isEqual2(final int n, final int n2) {
		return n == n2;
	}
	
	private static void initInts() {
		(GraphicsOverlay.ints = new int[10])[0] = 0xC ^ 1;
		GraphicsOverlay.ints[1] = (66 + 95 - 158 + 137 ^ 131 + 121 - 146 + 28) & (113 + 113 - 83 + 19 ^ 154 + 56 - 108 + 66 ^ -" ".length());
		GraphicsOverlay.ints[2] = 0xB9 ^ 0xB5;
		GraphicsOverlay.ints[3] = -" ".length();
		GraphicsOverlay.ints[4] = (0x2E ^ 0x52) ^ (0x14 ^ 0x6C);
		GraphicsOverlay.ints[5] = 129 + 179 - 236 + 158 + (0x49 ^ 0x3F) - (~0x1E64 & 0x1F6F) + (102 + 147 - 80 + 5);
		GraphicsOverlay.ints[6] = 0x31 ^ 0x28;
		GraphicsOverlay.ints[7] = 120 + 49 - 125 + 133 ^ 174 + 27 - 142 + 126;
		GraphicsOverlay.ints[8] = (0x86 ^ 0x80) + (0x74 ^ 0x48) - (0x74 ^ 0x57) + (0x39 ^ 0x45);
		GraphicsOverlay.ints[9] = (0xCC ^ 0xB7) ^ (0x51 ^ 0x1D);
	}

	private void drawFrames(final Graphics2D graphics2D) {
		// Only points in the tick map's key set are drawn. LocalPoint.fromWorld gives null for
		// points outside the loaded scene, and those points are skipped.
		final Set<WorldPoint> set = this.tracker.getTickByPoint().keySet();
		for (final WorldPoint worldPoint : set) {
			final LocalPoint fromWorld = LocalPoint.fromWorld(this.client, worldPoint);
			if (isNull3(fromWorld)) {
				continue;
			}
			final Polygon canvasTilePoly = Perspective.getCanvasTilePoly(this.client, fromWorld);
			if (isNull3(canvasTilePoly)) {
				continue;
			}
			// The graphics object is looked up by a point taken from the tick map's keys, so this
			// relies on both tracker maps holding the same points.
			final GraphicsObject graphicsObject = this.tracker.getSpawnGraphics().get(worldPoint);
			final Color color = this.colorFor(graphicsObject);
			final int frame = graphicsObject.getFrame();
			// A frame equal to ints[0] gets neither a label nor an outline, and the colour
			// computed above goes unused.
			if (isEqual2(frame, GraphicsOverlay.ints[0])) {
				continue;
			}
			final String string = String.valueOf(frame);
			// The label is centred over the tile at height offset ints[1] and drawn before the
			// polygon, so the outline is painted over the text.
			OverlayUtil.renderTextLocation(graphics2D, Perspective.getCanvasTextLocation(this.client, graphics2D, fromWorld, string, GraphicsOverlay.ints[1]), string, Color.WHITE);
			// Border and fill use the same colour, with a thin quarter-pixel stroke.
			OverlayUtil.renderPolygon(graphics2D, canvasTilePoly, color, color, new BasicStroke(0.25f));
		}
	}

	/**
	 * Returning null reports no size; all drawing happens at scene positions.
	 */
	public Dimension render(final Graphics2D graphics2D) {
		this.drawFrames(graphics2D);
		return null;
	}
}
