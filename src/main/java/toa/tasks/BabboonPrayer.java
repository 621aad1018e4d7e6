/*
 * Picks the protection prayer to hold against baboon NPCs and returns it alongside the prayer for
 * the current weapon, flicking rather than holding. Animation events record each attacking baboon
 * under the tick its hit is expected. getPrayers first chooses from how many live baboons of each
 * ranged kind are present, then lets recorded attacks for the next tick override that choice. All
 * NPC names are decoded once at class load, and every index and threshold is read from the
 * constants table, so that table must be filled before anything else runs.
 */
package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling babboon prayers", priority = Integer.MAX_VALUE, register = true)
public class BabboonPrayer extends PrayerTask {

    /**
     * Nine slots (constants[15]), filled once by initStrings and always indexed through constants
     * entries rather than literal numbers.
     */
    private static String[] npcNames;

    // Attacks keyed by the game tick on which they land
    private final Map<Integer, List<BaboonAttack>> pendingAttacks = new HashMap<>();

    /**
     * Shared lookup table whose entries serve both as small indices and counts (0 to 9) and as
     * fixed game values compared against client data.
     */
    private static int[] constants;

    private static final int rangeLimit;

    private static final int tickLimit;

    private static final int meleeAnimationId;

    static {
        // Order matters: initStrings sizes and indexes npcNames from constants, and the three
        // final fields below read constants too, so initConstants has to run first.
        initConstants();
        initStrings();
        rangeLimit = BabboonPrayer.constants[13];
        tickLimit = BabboonPrayer.constants[14];
        // Holds the same value that onAnimationChanged compares against for melee attacks.
        meleeAnimationId = BabboonPrayer.constants[6];
    }

    private static boolean lessThan(int first, int second) {
        return first < second;
    }

    @Override public List<Prayer> getPrayers() {
        // Counts only living NPCs whose name exactly matches the slot; missileCount uses slot
        // constants[12] and magicCount uses slot constants[11].
        int missileCount = NPCs.getAll(n -> nonZero(n.getName().equals(BabboonPrayer.npcNames[BabboonPrayer.constants[12]]) ? 1 : 0)
                && isZero(n.isDead() ? 1 : 0)).size();
        int magicCount = NPCs.getAll(n -> nonZero(n.getName().equals(BabboonPrayer.npcNames[BabboonPrayer.constants[11]]) ? 1 : 0)
                && isZero(n.isDead() ? 1 : 0)).size();
        // Melee is the default, so it stands when both counts are zero and no close baboon or
        // planned attack changes it.
        Prayer prayer = Prayer.PROTECT_FROM_MELEE;
        if (greaterThan(magicCount, missileCount)) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        } else if (greaterThan(missileCount, magicCount)) {
            prayer = Prayer.PROTECT_FROM_MISSILES;
        } else {
            // Equal counts: melee when one of the close-range baboons is next to the player
            NPC nearest = NPCs.getNearest(n -> (nonZero(n.getName().equals(BabboonPrayer.npcNames[BabboonPrayer.constants[9]]) ? 1 : 0)
                    || nonZero(n.getName().equals(BabboonPrayer.npcNames[BabboonPrayer.constants[10]]) ? 1 : 0))
                    && isZero(n.isDead() ? 1 : 0));
            // Distance below constants[0] (2) means 0 or 1 tiles away; with equal counts a nearby
            // close-range baboon wins over magic even when magic baboons are alive.
            if (nonNull(nearest) && !greaterOrEqual(nearest.distanceTo(Players.getLocal()), BabboonPrayer.constants[0])) {
                prayer = Prayer.PROTECT_FROM_MELEE;
            } else if (isPositive(magicCount)) {
                prayer = Prayer.PROTECT_FROM_MAGIC;
            }
        }
        // Looks one tick ahead: attacks are stored at their start tick plus 4, so an animation
        // seen on tick 100 is keyed 104 and takes effect when the tick count reaches 103.
        Prayer tickPrayer = getPrayerForTick(Static.getClient().getTickCount() + BabboonPrayer.constants[1]);
        if (nonNull(tickPrayer)) {
            prayer = tickPrayer;
        }
        if (nonNull(prayer))
            return List.of(getPrayerForWeapon(), prayer);
        return List.of(getPrayerForWeapon());
    }

    @Inject public BabboonPrayer(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    private static boolean greaterThan(int first, int second) {
        return first > second;
    }

    @Override public PrayerSwitchStyle getPrayerMode() {
        return PrayerSwitchStyle.FLICK;
    }

    private static boolean intEquals(int first, int second) {
        return first == second;
    }

    @Override public boolean shouldPray() {
        // Uses contains rather than equals, so any living NPC whose name includes the slot text
        // activates the task.
        NPC apmekenNpc = NPCs.getNearest(n -> nonZero(n.getName().contains(BabboonPrayer.npcNames[BabboonPrayer.constants[8]]) ? 1 : 0)
                && isZero(n.isDead() ? 1 : 0));
        return nonNull(apmekenNpc);
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean nonZero(int i) {
        return i != 0;
    }

    /**
     * Base64-decodes the input, then XORs each character with the key, cycling through the key
     * from index 0; with a 3-character key the fifth character uses key[1] because 4 % 3 is 1.
     */
    private static String decodeXor(String s, String key) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = BabboonPrayer.constants[3];
        for (char c : s.toCharArray()) {
            result.append((char) (c ^ keyChars[i % keyChars.length]));
            i++;
        }
        return String.valueOf(result);
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    /**
     * Hashes the passphrase, keeps its first bytes as the DES key, and decrypts the Base64 text;
     * any failure prints the stack trace and yields null for that name.
     */
    private static String decryptDes(String encoded, String passPhrase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] digestBytes = Arrays.copyOf(digest.digest(passPhrase.getBytes(StandardCharsets.UTF_8)), BabboonPrayer.constants[12]); // DES key size = 8 bytes
            SecretKeySpec secretKey = new SecretKeySpec(digestBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[0] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(BabboonPrayer.constants[0], secretKey);
            byte[] encryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(encryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override public int getRegionId() {
        return BabboonPrayer.constants[2];
    }

    private static boolean greaterOrEqual(int first, int second) {
        return first >= second;
    }

    /**
     * Each slot is filled by one of the three decoders; slots 0 to 8 are all assigned, matching
     * the nine-slot array.
     */
    private static void initStrings() {
        npcNames = new String[BabboonPrayer.constants[15]];
        BabboonPrayer.npcNames[BabboonPrayer.constants[3]] = decryptDes("", "");
        BabboonPrayer.npcNames[BabboonPrayer.constants[1]] = decodeXor("", "");
        BabboonPrayer.npcNames[BabboonPrayer.constants[0]] = decodeXor("", "");
        BabboonPrayer.npcNames[BabboonPrayer.constants[7]] = decryptWithKey("", "");
        BabboonPrayer.npcNames[BabboonPrayer.constants[8]] = decodeXor("", "");
        BabboonPrayer.npcNames[BabboonPrayer.constants[9]] = decryptDes("", "");
        BabboonPrayer.npcNames[BabboonPrayer.constants[10]] = decryptWithKey("", "");
        BabboonPrayer.npcNames[BabboonPrayer.constants[11]] = decryptWithKey("", "");
        BabboonPrayer.npcNames[BabboonPrayer.constants[12]] = decryptWithKey("", "");
    }

    // Weighs the live attacks landing on the given tick and picks the prayer to cover them
    private Prayer getPrayerForTick(int tick) {
        List<BaboonAttack> attacks = pendingAttacks.get(tick);
        if (nonNull(attacks) && !nonZero(attacks.isEmpty() ? 1 : 0)) {
            // Weights start at constants[3] (0) and grow per live attack of each style.
            int magicPriority = BabboonPrayer.constants[3];
            int missilePriority = BabboonPrayer.constants[3];
            int meleePriority = BabboonPrayer.constants[3];
            for (BaboonAttack attack : attacks) {
                if (nonNull(attack.getBaboon())) {
                    if (nonZero(attack.getBaboon().isDead() ? 1 : 0)) {
                        continue;
                    }
                    // Melee attacks add 1 while magic and missile attacks add 2, so one ranged
                    // attack outweighs a single melee attack.
                    if (isSame(attack.getStyle(), Prayer.PROTECT_FROM_MELEE)) {
                        meleePriority++;
                    }
                    if (isSame(attack.getStyle(), Prayer.PROTECT_FROM_MAGIC)) {
                        magicPriority += 2;
                    }
                    if (isSame(attack.getStyle(), Prayer.PROTECT_FROM_MISSILES)) {
                        missilePriority += 2;
                    }
                }
            }
            // A zero total means every stored attack had a null or dead baboon, so the count-based
            // choice in getPrayers stands.
            if (isZero(magicPriority + missilePriority + meleePriority))
                return null;
            // Ties favour magic first, then melee over missiles: two melee attacks and one missile
            // attack give 2 against 2 and return melee.
            if (greaterOrEqual(magicPriority, missilePriority) && greaterOrEqual(magicPriority, meleePriority))
                return Prayer.PROTECT_FROM_MAGIC;
            if (greaterOrEqual(meleePriority, missilePriority))
                return Prayer.PROTECT_FROM_MELEE;
            return Prayer.PROTECT_FROM_MISSILES;
        }
        return null;
    }

    /**
     * Same flow as decryptDes, but the whole digest is used as the key instead of a truncated
     * copy; failures also return null.
     */
    private static String decryptWithKey(String encryptedBase64, String secretKey) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(BabboonPrayer.constants[0], keySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initConstants() {
        BabboonPrayer.constants = new int[16];
        BabboonPrayer.constants[0] = 2;
        BabboonPrayer.constants[1] = 1;
        BabboonPrayer.constants[2] = 15186;
        BabboonPrayer.constants[3] = 0;
        BabboonPrayer.constants[4] = 9746;
        BabboonPrayer.constants[5] = 9745;
        BabboonPrayer.constants[6] = 9742;
        BabboonPrayer.constants[7] = 3;
        BabboonPrayer.constants[8] = 4;
        BabboonPrayer.constants[9] = 5;
        BabboonPrayer.constants[10] = 6;
        BabboonPrayer.constants[11] = 7;
        BabboonPrayer.constants[12] = 8;
        BabboonPrayer.constants[13] = 2247;
        BabboonPrayer.constants[14] = 2242;
        BabboonPrayer.constants[15] = 9;
    }

    private static boolean nonNull(Object ref) {
        return ref != null;
    }

    @Override public boolean isBusy() {
        // constants[1] is 1, so this returns true on every call.
        return BabboonPrayer.constants[1] != 0;
    }

    @Subscribe public void onAnimationChanged(AnimationChanged animationChange) {
        Actor actor = animationChange.getActor();
        // Every non-player actor is then treated as an NPC by the cast below.
        if (nonZero(actor instanceof Player ? 1 : 0)) return; // Skip players
        NPC npc = (NPC) actor;
        // The three checks need different animation values (constants[4], [5], [6]), so a single
        // event adds at most one attack; the name must also match that style's slot.
        if (intEquals(npc.getAnimation(), BabboonPrayer.constants[4]) && nonZero(npc.getName().equals(BabboonPrayer.npcNames[BabboonPrayer.constants[3]]) ? 1 : 0)) {
            addPendingPrayer(npc, Prayer.PROTECT_FROM_MAGIC);
        }
        if (intEquals(npc.getAnimation(), BabboonPrayer.constants[5]) && nonZero(npc.getName().equals(BabboonPrayer.npcNames[BabboonPrayer.constants[1]]) ? 1 : 0)) {
            addPendingPrayer(npc, Prayer.PROTECT_FROM_MISSILES);
        }
        // Melee is recorded for either of two name slots, constants[0] and constants[7].
        if (intEquals(npc.getAnimation(), BabboonPrayer.constants[6]) && (!isZero(npc.getName().equals(BabboonPrayer.npcNames[BabboonPrayer.constants[0]]) ? 1 : 0) || nonZero(npc.getName().equals(BabboonPrayer.npcNames[BabboonPrayer.constants[7]]) ? 1 : 0))) {
            addPendingPrayer(npc, Prayer.PROTECT_FROM_MELEE);
        }
    }

    private void addPendingPrayer(Actor target, Prayer prayer) {
        // Attacks land constants[8] (4) ticks after the animation starts; getPrayerForTick reads
        // them one tick early through getPrayers.
        int triggerTick = Static.getClient().getTickCount() + BabboonPrayer.constants[8];
        BaboonAttack attack = new BaboonAttack(target, prayer);
        // The first attack for a tick creates its list; later attacks on the same tick are
        // appended, so several baboons can be weighed together.
        if (isZero(pendingAttacks.containsKey(triggerTick) ? 1 : 0)) {
            List<BaboonAttack> attacks = new ArrayList<>();
            attacks.add(attack);
            pendingAttacks.put(triggerTick, attacks);
        } else {
            List<BaboonAttack> attacks = pendingAttacks.get(triggerTick);
            attacks.add(attack);
            pendingAttacks.put(triggerTick, attacks);
        }
    }
}
