package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@Singleton
@TaskDesc(name = "Attacking melee scarab", priority = 16, blocking = true)
public class MeleeScarabTask extends BaseMoveTask {
    private boolean useMeleeGear;
    private static String[] names;
    private static int[] intConstants;

    static {
        initIntConstants();
        initNames();
    }

    @Override
    protected boolean takeStep() {
        NPC scarab = NPCs.getNearest(npc -> ((isNonZero(List.of(names[intConstants[3]], names[intConstants[4]]).contains(npc.getName()) ? 1 : 0) && isZero(npc.isDead() ? 1 : 0) ? intConstants[2] : intConstants[0]) & 1) != 0);
        if (isNull(scarab)) {
            return intConstants[0] != 0;
        }
        this.useMeleeGear = scarab.getName().equals(names[intConstants[0]]);
        if (isZero(Reachable.isInteractable(scarab) ? 1 : 0)) {
            // A scarab that can't be reached is only attacked when the gear setup holds this item
            boolean setupHasItem = intConstants[0] != 0;
            int[] setupIds = gearSwapper.getSetupIds(this.getGearSetup());
            int idCount = setupIds.length;
            int index = intConstants[0];
            while (isLessThan(index, idCount)) {
                int itemId = setupIds[index];
                if (isEqual(itemId, intConstants[1])) {
                    setupHasItem = intConstants[2] != 0;
                }
                ++index;
                ";".length();
                if (";;".length() > 0) continue;
                return intConstants[0] != 0;
            }
            if (isZero(setupHasItem ? intConstants[2] : intConstants[0] & 1)) {
                return intConstants[0] != 0;
            }
        }
        Actor actor = Players.getLocal().getInteracting();
        if (isNotNull(actor) && isNonZero(actor.equals(scarab) ? 1 : 0)) {
            return intConstants[2] != 0;
        }
        Set<WorldPoint> hazards = this.getHazardTiles();
        WorldPoint playerTile = Players.getLocal().getWorldLocation();
        if (isZero(hazards.isEmpty() ? 1 : 0) && (!isZero(hazards.contains(playerTile) ? 1 : 0) || isZero(scarab.getWorldArea().isInMeleeDistance(playerTile) ? 1 : 0))) {
            return intConstants[2] != 0;
        }
        this.prepareAttack();
        scarab.interact(names[intConstants[2]]);
        return intConstants[2] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return isNonZero(this.useMeleeGear ? 1 : 0) ? config.kephriMelee() : config.kephriRanger();
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        MeleeScarabTask.intConstants[0] = "   ".length() & ~"   ".length();
        MeleeScarabTask.intConstants[1] = -(~0x2BAA & 0x3FEB) & (~0x124 & 0x7FEF);
        MeleeScarabTask.intConstants[2] = " ".length();
        MeleeScarabTask.intConstants[3] = "  ".length();
        MeleeScarabTask.intConstants[4] = "   ".length();
        MeleeScarabTask.intConstants[5] = 0xC1 ^ 0xA3 ^ (0xA7 ^ 0xC1);
        MeleeScarabTask.intConstants[6] = 0xA1 ^ 0xA9;
    }

    private static void initNames() {
        names = new String[MeleeScarabTask.intConstants[5]];
        MeleeScarabTask.names[MeleeScarabTask.intConstants[0]] = MeleeScarabTask.decryptDes("", "");
        MeleeScarabTask.names[MeleeScarabTask.intConstants[2]] = MeleeScarabTask.decryptDes("", "");
        MeleeScarabTask.names[MeleeScarabTask.intConstants[3]] = MeleeScarabTask.decodeXor("", "");
        MeleeScarabTask.names[MeleeScarabTask.intConstants[4]] = MeleeScarabTask.decodeXor("", "");
    }

    private static String decryptDes(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] arrc = string2.toCharArray();
        int n = intConstants[0];
        char[] arrc2 = string.toCharArray();
        int n2 = arrc2.length;
        int n3 = intConstants[0];
        while (isLessThan(n3, n2)) {
            char c = arrc2[n3];
            stringBuilder.append((char) (c ^ arrc[n % arrc.length]));
            ++n;
            ++n3;
            ";".length();
            if (" ".length() >= 0) continue;
            return null;
        }
        return String.valueOf(stringBuilder);
    }

    @Inject
    protected MeleeScarabTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config, null);
    }
}
