package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(
        name = "Attacking Baboons",
        priority = 10, blocking = true, register = true
)
public class AttackBaboonsTask extends AbstractToaTask {
    private static int[] intPool; private static String[] stringPool;

    private static void initIntPool() {
        intPool = new int[7];
        intPool[0] = (0x3c ^ 0x6c) & ~(0x90 ^ 0xc0);
        intPool[1] = 0xf ^ 7;
        intPool[2] = " ".length();
        intPool[3] = 0x64 ^ 0x61;
        intPool[4] = "  ".length();
        intPool[5] = "   ".length();
        intPool[6] = 0xbb ^ 0xbf;
    }
    static {
        initIntPool();
        initStringPool();
    }

    private static void initStringPool() {
        stringPool = new String[intPool[6]];
        stringPool[intPool[0]] = blowfishDecrypt("", "");
        stringPool[intPool[2]] = blowfishDecrypt("", "RecTE");
        stringPool[intPool[4]] = blowfishDecrypt("", "ecoaH");
        stringPool[intPool[5]] = xorDecode("", "");
    }

    @Inject
    protected AttackBaboonsTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Subscribe
    @Override
    public void onChatMessage(ChatMessage e) {
        if (isNonZero(e.getMessage().contains(stringPool[intPool[2]]) ? 1 : 0)) {
            this.sleep(intPool[3]);
        }
    }

    @Override
    public boolean takeStep() {
        if (isNonZero(config.redX() ? 1 : 0))
            return intPool[0] != 0;

        // Find the nearest living target NPC
        NPC baboon = NPCs.getNearest(n -> isNonZero(n.getName().equals(stringPool[intPool[5]]) ? 1 : 0) && isZero(n.isDead() ? 1 : 0));

        if (isNull(baboon))
            return intPool[0] != 0;

        // Ignore the target if it is too far from the other NPC
        NPC otherNpc = NPCs.getNearest(n -> n.getName().contains(stringPool[intPool[4]]));

        if (isNotNull(otherNpc) && isGreater(baboon.distanceTo(otherNpc), intPool[1]))
            return intPool[0] != 0;

        // Attack the target
        prepareAttack();
        baboon.interact(stringPool[intPool[0]]);
        return intPool[2] != 0;
    }

    private static boolean isNull(Object o1) {
        return o1 == null;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNotNull(Object o1) {
        return o1 != null;
    }

    // Decrypts a Base64 Blowfish string with a key derived from the digest of secretKey
    private static String blowfishDecrypt(final String encryptedData, final String secretKey) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");

            final SecretKeySpec secretKeyObj = new SecretKeySpec(digest.digest(secretKey.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intPool[4], secretKeyObj);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decodes a Base64 string and XORs it with the repeating key s2
    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int i = intPool[0];
        final char[] charArray2 = s.toCharArray();
        int length = charArray2.length;
        int n = intPool[0];
        while (isLess(n, length)) {
            builder.append((char)(charArray2[n] ^ charArray[i % charArray.length]));
            ++i;
            ++n;
            if (-" ".length() >= "  ".length()) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return config.babaBaboonAttackStyle();
    }
}
