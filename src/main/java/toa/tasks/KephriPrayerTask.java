package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Kephri Prayers", priority = Integer.MAX_VALUE)
public class KephriPrayerTask extends PrayerTask
{
    private static String[] npcNames;
    private int flickCounter = 0;

    private static boolean isPositive(int value) {
        return value > 0;
    }

    static {
        initConstants();
        initNpcNames();
    }

    private static void initNpcNames() {
        npcNames = new String[3];
        npcNames[0] = decrypt("", "");
        npcNames[1] = decrypt("", "");
        npcNames[2] = decrypt("", "");
    }

    private static String decrypt(String encrypted, String key) {
        String decrypted = null;
        try {
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(md.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            decrypted = new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /*
     * Protects from magic for a few ticks once enough of the tracked graphics are present,
     * then from melee when the first NPC is close and interactable,
     * then from missiles when any of the other NPCs is around.
     */
    @Override
    public List<Prayer> getPrayers() {
        if (hasFlickGraphic() != false) {
            flickCounter = constants[1];
        }

        if (isPositive(flickCounter)) {
            flickCounter -= 1;
            return List.of(getPrayerForWeapon(), Prayer.PROTECT_FROM_MAGIC);
        }

        String[] meleeNames = new String[1];
        meleeNames[0] = npcNames[0];
        NPC nearestMeleeNpc = NPCs.getNearest(meleeNames);

        if (isNotNull(nearestMeleeNpc) && lessOrEqual(nearestMeleeNpc.getWorldArea().distanceTo(Players.getLocal()), 2) &&
                Reachable.isInteractable(nearestMeleeNpc) != false) {
            return List.of(getPrayerForWeapon(), Prayer.PROTECT_FROM_MELEE);
        }

        String[] rangedNames = new String[2];
        rangedNames[0] = npcNames[1];
        rangedNames[1] = npcNames[2];

        if (isNotNull(NPCs.getNearest(rangedNames))) {
            return List.of(getPrayerForWeapon(), Prayer.PROTECT_FROM_MISSILES);
        }

        return List.of(getPrayerForWeapon());
    }

    @Override
    public int getRegionId()
    {
        return constants[4];
    }

    private static boolean intEquals(int a, int b) {
        return a == b;
    }

    private static boolean lessOrEqual(int a, int b) {
        return a <= b;
    }

    private static int[] constants;
    private static void initConstants() {
        constants = new int[10];
        constants[0] = (80 ^ 93) & ~(47 ^ 34);
        constants[1] = 110 ^ 62 ^ (32 ^ 118);
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = ~2080 & 16244;
        constants[5] = "   ".length();
        constants[6] = ~4632 & 16351;
        constants[7] = ~21025 & 32745;
        constants[8] = ~566 & 12287;
        constants[9] = ~21144 & 23293;
    }

    @Override
    public boolean isBusy() {
        return constants[2] != 0;
    }

    @Inject
    public KephriPrayerTask(SquireAutoTOA toa, TOAConfig config)
    {
        super(toa, config);
    }

    private boolean hasFlickGraphic()
    {
        int counter = constants[0];
        Iterator iterator = Static.getClient().getGraphicsObjects().iterator();
        while (iterator.hasNext() != false) {
            GraphicsObject graphicsObject = (GraphicsObject) iterator.next();
            if (intEquals(graphicsObject.getId(), constants[9])) {
                counter++;
            }
        }
        return greaterOrEqual(counter, constants[1]) ? constants[2] != 0 : constants[0] != 0;
    }

    @Override
    public PrayerSwitchStyle getPrayerMode() {
        return PrayerSwitchStyle.FLICK;
    }

    private static boolean greaterOrEqual(int a, int b) {
        return a >= b;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    @Override
    public boolean shouldPray()
    {
        return autoToa.matchesNearbyNpcId(constants[6], constants[7], constants[8]);
    }
}
