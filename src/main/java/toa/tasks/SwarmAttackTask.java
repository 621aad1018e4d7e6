package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking swarms", priority = 15, blocking = true, register = true)
@Singleton
public class SwarmAttackTask extends BaseMoveTask {
    @Inject
    protected SwarmAttackTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config, CombatStyle.SWARM);
    }

    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private final Set<NPC> swarmNpcs = new HashSet<>();

    // Swarms targeted by a projectile are skipped when picking a target
    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned projectileSpawned) {
        final Actor interacting = projectileSpawned.getProjectile().getInteracting();
        if (isNotNull(interacting) && isNonZero(interacting.getName().equals(strings[constants[2]])? 1 :0)) {
            swarmNpcs.add((NPC) interacting);
        }
    }

    private static void initStrings() {
        strings = new String[constants[4]];
        strings[constants[0]] = decrypt("", "");
        strings[constants[2]] = decrypt("", "");
        strings[constants[3]] = xorDecode("", "");
    }

    private static void initConstants() {
        constants = new int[5];
        constants[0] = 0x00000000;
        initIndexConstants();
        initRangeConstant();
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[0];
        while (isLess(i, length)) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned npcDespawned) {
        swarmNpcs.remove(npcDespawned.getNpc());
    }

    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initIndexConstants() {
        constants[2] = 0x00000001;
        constants[3] = 0x00000002;
        constants[4] = 0x00000003;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return config.kephriSwarm();
    }

    private static void initRangeConstant() {
        constants[1] = 0x00000005;
    }

    @Override
    protected boolean takeStep() {
        final NPC kephri = getKephri();
        final NPC target = NPCs.getAll(e -> isNonZero(e.getName().equals(strings[constants[3]])? 1 : 0)
                && !isNonZero(swarmNpcs.contains(e)? 1 : 0)
                && !isNonZero(e.isDead()? 1 : 0)
                && isGreater(e.distanceTo(kephri), constants[4]))
                .stream()
                .filter(n -> !isNonZero(kephri.getWorldArea().isInMeleeDistance(n.getWorldLocation())? 1 : 0))
                .min(Comparator.comparingInt(n -> n.getWorldLocation()
                        .distanceToPath(client, Players.getLocal()
                                .getWorldLocation())))
                .orElse(null);
        if (isNull(target)) {
            return constants[0] != 0;
        }
        if (isGreater(target.distanceTo(Players.getLocal()), constants[1])) {
            Movement.setDestination(target.getWorldLocation());
            return constants[2] != 0;
        }
        prepareAttack();
        target.interact(strings[constants[0]]);
        return constants[0] != 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isGreater(int first, int second) {
        return first > second;
    }
}
