package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(
        name = "Attacking baba"
)
public class AttackBabaTask extends AbstractToaTask {
    @Override
    public boolean takeStep() {
        if (config.redX()) return false;

        NPC baba = findNearestNpc();
        if (baba == null) return false;
        if (baba.getId() == 11780) return false;

        if (NPCs.getNearest(n -> n.getName().equals(strings[1]) && n.distanceTo(Players.getLocal()) < 4) != null) return false;
        moveToNpc(baba, true);
        baba.interact(strings[0]);
        return true;
    }

    @Inject
    protected AttackBabaTask(Client client, GearSwapper gearSwapper, TOAConfig toaConfig) {
        super(client, gearSwapper, toaConfig);
    }

    // Encoded string table, decoded once when the class is loaded
    private static String[] strings;

    static {
        initStringTable();
    }

    private static String desDecrypt(String message, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStringTable() {
        strings = new String[2];
        strings[0] = desDecrypt("", "");
        strings[1] = desDecrypt("", "");
    }
}
