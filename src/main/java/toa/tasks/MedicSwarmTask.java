package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking kephri swarm (medic)", priority = 12, register = true, blocking = true)
public class MedicSwarmTask extends BaseMoveTask {
    private final Set<NPC> attackedNpcs = new HashSet<>();
    private NPC currentTarget;
    private static int[] intConstants;
    private static String[] names;

    static {
        initIntConstants();
        initNames();
    }

    @Inject
    protected MedicSwarmTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config, CombatStyle.ATTACK);
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    @Override
    protected boolean takeStep() {
        if (isNonZero(this.playerHasSpotAnim() ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        NPC kephri = this.getKephri();
        // Closest matching swarm that is not yet marked and not in melee distance of the reference npc
        NPC medic = NPCs.getAll(npc2 -> ((isNonZero(npc2.getName().equals(names[intConstants[2]]) ? 1 : 0) && isZero(this.attackedNpcs.contains(npc2) ? 1 : 0) && isZero(npc2.isDead() ? 1 : 0) && isGreaterThan(npc2.distanceTo(kephri), intConstants[2]) ? intConstants[2] : intConstants[1]) & 1) != 0).stream().filter(npc2 -> ((isZero(kephri.getWorldArea().isInMeleeDistance(npc2.getWorldLocation()) ? 1 : 0) ? intConstants[2] : intConstants[1]) & 1) != 0).min(Comparator.comparingInt(npc2 -> npc2.getWorldLocation().distanceToPath(client, Players.getLocal().getWorldLocation()))).orElse(null);
        if (isNull(medic)) {
            return intConstants[1] != 0;
        }
        this.prepareAttack();
        medic.interact(names[intConstants[1]]);
        this.currentTarget = medic;
        return (isZero(this.isBusy() ? 1 : 0) && isZero(this.playerHasSpotAnim() ? 1 : 0) ? intConstants[2] : intConstants[1] & 1) != 0;
    }

    // Marks the current target as handled once the expected projectile appears
    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        if (isEqual(event.getProjectile().getId(), intConstants[0]) && isNotNull(this.currentTarget)) {
            this.attackedNpcs.add(this.currentTarget);
            this.currentTarget = null;
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isGreaterThan(int n, int n2) {
        return n > n2;
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        MedicSwarmTask.intConstants[0] = ~0x811 & 0xF93;
        MedicSwarmTask.intConstants[1] = (0xC4 ^ 0xB6 ^ (0xE1 ^ 0x9F)) & (0x78 ^ 0x72 ^ (0x66 ^ 0x60) ^ -" ".length());
        MedicSwarmTask.intConstants[2] = " ".length();
        MedicSwarmTask.intConstants[3] = "  ".length();
        MedicSwarmTask.intConstants[4] = 0x52 ^ 0x1F ^ (0x27 ^ 0x62);
    }

    private static void initNames() {
        names = new String[MedicSwarmTask.intConstants[3]];
        MedicSwarmTask.names[MedicSwarmTask.intConstants[1]] = MedicSwarmTask.decryptDes("", "");
        MedicSwarmTask.names[MedicSwarmTask.intConstants[2]] = MedicSwarmTask.decryptDes("", "");
    }

    private static String decryptDes(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return config.gearSwapZebak();
    }
}
