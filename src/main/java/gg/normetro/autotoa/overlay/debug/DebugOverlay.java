package gg.normetro.autotoa.overlay.debug;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

import toa.tasks.ItemGroup;
import toa.tasks.ItemTracker;

@Singleton
public class DebugOverlay extends OverlayPanel
{
    private final SquireAutoTOA plugin;

    private final TaskManager taskManager;

    private final ItemTracker metrics;

    @Inject
    protected DebugOverlay(SquireAutoTOA plugin, ItemTracker metrics)
    {
        this.plugin = plugin;
        this.taskManager = plugin.getManager();
        this.metrics = metrics;
        setPosition(OverlayPosition.TOP_LEFT);
        setPriority(OverlayPriority.LOW);
    }

    private static String[] labels;

    private static int[] indexes;

    @Override
    public Dimension render(Graphics2D d)
    {
        if (plugin.isPaintDisabled()) return null;
        Duration runtime = Duration.between(plugin.getStarted(), Instant.now());
        panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(labels[indexes[0]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[indexes[1]]).right(Time.format(runtime)).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[indexes[2]]).right(labels[indexes[3]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[indexes[4]]).right(taskManager.getCurrentTask()).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[indexes[5]]).right(String.valueOf(plugin.getStartCount())).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[indexes[6]]).right(String.valueOf(plugin.getIdleCount())).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[indexes[7]]).right(String.valueOf(plugin.getCompletionCount())).build());
        for (ItemGroup group : metrics.getItemCounts().keySet())
        {
            panelComponent.getChildren().add(LineComponent.builder().left(group.toString()).right(metrics.getItemCounts().get(group).toString()).build());
        }
        return super.render(d);
    }
    // Index table computed at class load; indexes[8] is both the label count and the DES key length.
    private static void initIndexes() {
        indexes = new int[9];
        indexes[0] = ((0x60 ^ 0x3C) & ~(0xD2 ^ 0x8E));
    indexes[1] = " ".length();
    indexes[2] = "  ".length();
    indexes[3] = "   ".length();
    indexes[4] = (90 + 86 - 147 + 113 ^ 64 + 19 - 74 + 129);
    indexes[5] = (0x61 ^ 0x64);
    indexes[6] = (0x9F ^ 0x99);
    indexes[7] = (0xB8 ^ 0xBF);
    indexes[8] = (174 + 82 - 162 + 113 ^ 57 + 140 - 89 + 91);
}
    static {
        initIndexes();
        initLabels();
    }
    // Overlay labels are stored encoded and decoded once at class load.
    private static void initLabels() {
        labels = new String[indexes[8]];
        labels[indexes[0]] = decryptDesBase64("",
                "");
        labels[indexes[1]] = decryptDesBase64("",
                "");
        labels[indexes[2]] = decryptDesBase64("",
                "");
        labels[indexes[3]] = decryptDesWithDigestKey("",
                "");
        labels[indexes[4]] = decryptDesWithDigestKey("",
                "");
        labels[indexes[5]] = xorDecode("",
                "");
        labels[indexes[6]] = decryptDesBase64("",
                "");
        labels[indexes[7]] = decryptDesWithDigestKey("",
                "");
    }
    private static String decryptDesWithDigestKey(String p1, String p2) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(p2.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, indexes[8]);
            SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
            Cipher c = Cipher.getInstance("DES");
            c.init(indexes[2], keySpec);
            byte[] decoded = Base64.getDecoder().decode(p1.getBytes(StandardCharsets.UTF_8));
            return new String(c.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDesBase64(String p1, String p2) {
        try {
            byte[] key = MessageDigest.getInstance("").digest(p2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(key, "");
            Cipher c = Cipher.getInstance("");
            c.init(indexes[2], keySpec);
            byte[] decoded = Base64.getDecoder().decode(p1.getBytes(StandardCharsets.UTF_8));
            return new String(c.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(String s, String key) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIdx = indexes[0];
        for (char c : s.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIdx++ % keyChars.length]));
        }
        return String.valueOf(result);
    }
}
