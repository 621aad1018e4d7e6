package toa.tasks;

import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

@Singleton
public class RoomOverlay extends TileOverlayBase {

    private final Client client;
    private static final int[] NUMBERS = new int[6];
    private static final String[] STRINGS = new String[4];
    private final TaskServices tracker;
    private final TOAConfig config;

    private static boolean isNotNull(Object o1) {
        return o1 != null;
    }

    private static String decryptAes(String e, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(NUMBERS[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(e.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Fills the constant and label tables
    static {
        NUMBERS[0] = (0x2b ^ 0x27) & ~(0x68 ^ 0x64);
        NUMBERS[1] = " ".length();
        NUMBERS[2] = "  ".length();
        NUMBERS[3] = "   ".length();
        NUMBERS[4] = 0x67 ^ 0x63;
        NUMBERS[5] = " ".length() ^ (0x19 ^ 0x10);
        STRINGS[NUMBERS[0]] = decryptDes("", "");
        STRINGS[NUMBERS[1]] = decryptDes("", "");
        STRINGS[NUMBERS[2]] = decryptAes("", "");
        STRINGS[NUMBERS[3]] = decryptAes("", "");
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (isNotNull(roomState.getLastPoint())) {
            renderTileLabel(graphics, roomState.getLastPoint(), Color.GREEN, STRINGS[NUMBERS[0]]);
        }
        if (isNotNull(roomState.getTargetPoint())) {
            renderTileLabel(graphics, roomState.getTargetPoint(), Color.BLUE, STRINGS[NUMBERS[1]]);
        }
        if (isNotNull(roomState.getNearbyNpcs())) {
            final Iterator<NPC> iterator = roomState.getNearbyNpcs().iterator();
            while (isNonZero(iterator.hasNext() ? 1 : 0)) {
                final NPC nextNPC = iterator.next();
                renderTileLabel(graphics, nextNPC.getWorldLocation(), Color.RED, STRINGS[NUMBERS[2]]);
            }
        }
        if (isNotNull(roomState.getOtherNpcs())) {
            final Iterator<NPC> iterator = roomState.getOtherNpcs().iterator();
            while (isNonZero(iterator.hasNext() ? 1 : 0)) {
                final NPC nextNPC = iterator.next();
                renderTileLabel(graphics, nextNPC.getWorldLocation(), Color.RED, STRINGS[NUMBERS[3]]);
            }
        }
        return null;
    }

    @Inject
    protected RoomOverlay(final Client client, final TaskServices tracker, final TOAConfig config) {
        super(config);
        this.client = client;
        this.tracker = tracker;
        this.config = config;
        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.ABOVE_SCENE);
    }

    private void renderTileLabel(Graphics2D graphics, WorldPoint worldPoint, final Color color, final String str) {
        final LocalPoint fromWorld = LocalPoint.fromWorld(this.client, worldPoint);
        if (isNull(fromWorld)) {
            return;
        }
        final Point canvas = Perspective.localToCanvas(this.client, fromWorld, this.client.getPlane());
        if (isNull(canvas)) {
            return;
        }
        this.renderTile(graphics, color, fromWorld);
        OverlayUtil.renderTextLocation(graphics, canvas, str, Color.WHITE);
    }

    private static String decryptDes(final String e, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), NUMBERS[5]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(NUMBERS[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(e.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object o) {
        return o == null;
    }
}
