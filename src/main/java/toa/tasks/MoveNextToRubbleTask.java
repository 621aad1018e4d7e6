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
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcDespawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Moving next to rubble",
        priority = 100, blocking = true, register = true
)
public class MoveNextToRubbleTask extends AbstractToaTask {
    private boolean rubbleCleared;private static String[] stringPool; private static final int waitTicks; private static int[] intPool;

    private static void initIntPool() {
        intPool = new int[5];
        intPool[0] = (15 + 67 - 36 + 106 ^ 31 + 27 - 12 + 131) & (0xd7 ^ 0x82 ^ (0xff ^ 0x83) ^ -" ".length());
        intPool[1] = " ".length();
        intPool[2] = "  ".length();
        intPool[3] = 10 + 104 - -5 + 36 ^ 42 + 93 - 62 + 74;
        intPool[4] = "   ".length();
    }
     static {
        initIntPool();
        initStringPool();
        waitTicks = intPool[3];
    }

    private static void initStringPool() {
        stringPool = new String[intPool[4]];
        stringPool[intPool[0]] = xorDecode("", "");
        stringPool[intPool[1]] = xorDecode("", "");
        stringPool[intPool[2]] = blowfishDecrypt("", "");
    }

    @Inject
    protected MoveNextToRubbleTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        if (isNonZero(event.getNpc().getName().contains(stringPool[intPool[0]]) ? 1 : 0))
            rubbleCleared = intPool[0] != 0;
    }

    @Subscribe
    @Override
    public void onChatMessage(ChatMessage e) {
        if (isNonZero(e.getMessage().contains(stringPool[intPool[1]]) ? 1 : 0))
            rubbleCleared = intPool[1] != 0;
    }

    @Override
    public boolean takeStep() {
        NPC rubble = NPCs.getNearest(n -> n.getName().contains(stringPool[intPool[2]]));

        if (isNull(rubble) || isNonZero(rubble.isDead() ? 1 : 0))
            return intPool[0] != 0;

        // Only act once the chat message has set the flag
        if (isZero(rubbleCleared ? 1 : 0))
            return intPool[0] != 0;

        // If we are already next to the rubble, nothing more to do
        WorldPoint me = Players.getLocal().getWorldLocation();

        if (isNonZero(rubble.getWorldArea().isInMeleeDistance(me) ? 1 : 0))
            return intPool[1] != 0;

        // Else, move next to the rubble
        Movement.setDestination(rubble.getWorldArea().getCenter());
        return intPool[1] != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(Object o1) {
        return o1 == null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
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
            if (((0xe3 ^ 0xc0) & ~(0xbd ^ 0x9e)) >= "  ".length()) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    // Decrypts a Base64 Blowfish string with a key derived from the digest of secretKey
    private static String blowfishDecrypt(final String encryptedData, final String secretKey) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");

            final SecretKeySpec secretKeyObj = new SecretKeySpec(digest.digest(secretKey.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intPool[2], secretKeyObj);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
