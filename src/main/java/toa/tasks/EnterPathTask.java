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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Entering next path", priority = 20, blocking = true)
public class EnterPathTask extends BaseTOATask {

    private final ListenerRegistry roomHandler;
    private static final String[] STRINGS;
    private static final int PATH_MAP_REGION = 14160;
    private static final int[] NUMBERS;
    private final TOAConfig config;

    // Fills the constant and string tables
    static {
        NUMBERS = new int[6];
        NUMBERS[0] = -(~0x550 & 0x4d57) & (~0x29 & 0x7f7f);
        NUMBERS[1] = (0x19 ^ 0x22 ^ (0x6d ^ 0x70)) & (0x2b ^ 0x31 ^ (0x6a ^ 0x56) ^ -" ".length());
        NUMBERS[2] = 0x90 ^ 0x94;
        NUMBERS[3] = " ".length();
        NUMBERS[4] = "  ".length();
        NUMBERS[5] = "   ".length();
        (STRINGS = new String[NUMBERS[5]])[NUMBERS[1]] = decryptAes("", "");
        EnterPathTask.STRINGS[NUMBERS[3]] = decryptAes("", "");
        EnterPathTask.STRINGS[NUMBERS[4]] = decryptXor("", "");
    }

    @Inject
    protected EnterPathTask(final Client client, final ListenerRegistry roomHandler, final TOAConfig config) {
        super(client);
        this.roomHandler = roomHandler;
        this.config = config;
    }

    private static boolean isZero(final int i) {
        return i == 0;
    }

    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(EnterPathTask.NUMBERS[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder()
                    .decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decryptXor(final String base64String, final String key) {
        final String decoded = new String(Base64.getDecoder()
                .decode(base64String.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int n = EnterPathTask.NUMBERS[1];
        final char[] decodedChars = decoded.toCharArray();
        for (int length = decodedChars.length, i = EnterPathTask.NUMBERS[1]; i < length; ++i) {
            sb.append((char) (decodedChars[i] ^ keyChars[n % keyChars.length]));
            "   ".length();
            ++n;
            "   ".length();
            if (-1 >= "  ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    @Override
    public boolean run() {
        if (isZero(this.isInMapRegion(EnterPathTask.PATH_MAP_REGION) ? 1 : 0)) {
            return EnterPathTask.NUMBERS[1] != 0;
        }
        final Room[] rooms = new Room[EnterPathTask.NUMBERS[2]];
        rooms[EnterPathTask.NUMBERS[1]] = this.config.firstRoom();
        rooms[EnterPathTask.NUMBERS[3]] = this.config.secondRoom();
        rooms[EnterPathTask.NUMBERS[4]] = this.config.thirdRoom();
        rooms[EnterPathTask.NUMBERS[5]] = this.config.fourthRoom();
        for (int roomCount = rooms.length, i = EnterPathTask.NUMBERS[1]; isLessThan(i, roomCount); ++i) {
            final Room room = rooms[i];
            TileObject nearest;
            if (!isNull(nearest = TileObjects.getNearest(new int[] { room.entranceId() }))) {
                nearest.interact(EnterPathTask.STRINGS[EnterPathTask.NUMBERS[1]]);
                return EnterPathTask.NUMBERS[3] != 0;
            }
            this.roomHandler.addRoom(room);
            "  ".length();
            if (0 <= -1) {
                return ((0x17 ^ 0x55 ^ (0x4C ^ 0xC) & (0xD6 ^ 0x9A ^ -" ".length())) & EnterPathTask.NUMBERS[3]) != 0x0;
            }
        }
        final TileObject nearest2 = TileObjects.getNearest(new String[] { EnterPathTask.STRINGS[EnterPathTask.NUMBERS[3]] });
        if (isNotNull(nearest2)) {
            nearest2.interact(EnterPathTask.STRINGS[EnterPathTask.NUMBERS[4]]);
            return EnterPathTask.NUMBERS[3] != 0;
        }
        return EnterPathTask.NUMBERS[1] != 0;
    }
}
