package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Gear;

@TaskDesc(
    name = "Attacking Zebak",
    priority = 10
)
public class AttackZebakTask extends ZebakTask
{
    private static int[] constants;
    private static String[] strings;
    
    static {
        initConstants();
        initStrings();
        zebakPoint = new Point(AttackZebakTask.constants[2], AttackZebakTask.constants[3]);
    }
    
    private static final Point zebakPoint;
    
    // Decodes a Base64 DES ciphertext using the first 8 bytes of the key's MD5 digest
    private static String decrypt(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), AttackZebakTask.constants[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(AttackZebakTask.constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    @Inject
    protected AttackZebakTask(final Client client, final GearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }
    
    @Override
    public boolean takeStep() {
        final NPC nearestTargetNpc = this.getNearestTargetNpc();
        if (nearestTargetNpc == null) {
            return AttackZebakTask.constants[0] != 0;
        }
        final Player local = Players.getLocal();
        final boolean equipped = Gear.isEquipped(Gear.matching(config.gearSwapZebak()));
        if (local.getInteracting() != null && equipped) {
            return AttackZebakTask.constants[0] != 0;
        }
        final int distanceTo = local.distanceTo(this.toWorldPoint(AttackZebakTask.zebakPoint));
        final boolean shouldAttack = this.shouldAttack(nearestTargetNpc, AttackZebakTask.constants[1] != 0);
        if (shouldAttack || distanceTo <= this.getMaxDistance() || this.getPhase() == BossAction.ATTACK) {
            nearestTargetNpc.interact(AttackZebakTask.strings[AttackZebakTask.constants[0]]);
            return AttackZebakTask.constants[1] != 0;
        }
        return AttackZebakTask.constants[0] != 0;
    }
    
    private static void initStrings() {
        (AttackZebakTask.strings = new String[AttackZebakTask.constants[1]])[AttackZebakTask.constants[0]] = decrypt("7/itpLyO1CI=", "rjxxz");
    }
    
    private static void initConstants() {
        AttackZebakTask.constants = new int[6];
        AttackZebakTask.constants[0] = 0;
        AttackZebakTask.constants[1] = 1;
        AttackZebakTask.constants[2] = 21;
        AttackZebakTask.constants[3] = 32;
        AttackZebakTask.constants[4] = 8;
        AttackZebakTask.constants[5] = 2;
    }
}
