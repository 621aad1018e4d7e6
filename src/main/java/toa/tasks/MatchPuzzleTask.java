package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Doing match puzzle", priority = 50, blocking = true)
public class MatchPuzzleTask extends AbstractWardenTask {
    private static final String[] strings = new String[3];

    @Inject
    protected MatchPuzzleTask(Client client, GearSwapper gearSwapper, TOAConfig config, TaskServices services) {
        super(client, gearSwapper, config, services);
    }

    public GroundObject findTarget() {
        TileObject object = TileObjects.getAll((it) -> it.hasAction(strings[2]))
                .stream()
                .min(Comparator.comparingInt(TileObject::getId)
                        .thenComparingInt(it -> it.getWorldLocation().distanceTo(Players.getLocal())))
                .orElse(null);

        return object instanceof GroundObject ? (GroundObject) object : null;
    }

    @Override
    public boolean isSolved() {
        return findTarget() == null;
    }

    @Override
    public int getCurrentStep() {
        GroundObject obj = findTarget();
        return obj != null ? obj.getWorldX() : 0;
    }

    @Override
    public boolean isRoomActive() {
        return TileObjects.getAll(strings[0]).stream().anyMatch(Reachable::isInteractable);
    }

    @Override
    public boolean takeStep() {
        GroundObject target = findTarget();
        if (target == null) {
            return false;
        }

        target.interact(strings[1]);
        return true;
    }

    private static String decryptXor(String encrypted, String secret) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder builder = new StringBuilder();
        char[] chars = secret.toCharArray();
        for (int i = 0, j = 0; i < encrypted.length(); i++, j++) {
            char nextChar = encrypted.charAt(i);
            nextChar ^= chars[j % chars.length];
            builder.append(nextChar);
        }

        return String.valueOf(builder);
    }

    private static String decryptDes(String encrypted, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception err) {
            err.printStackTrace();
            return null;
        }
    }

    static {
        strings[0] = decryptDes("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptXor("", "");
    }
}
