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
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking Akkha (Butterfly)")
public class AttackAkkhaTask extends TaskBase {
    private static int[] intConstants;
    private int delay = 0;
    private static String[] stringConstants;

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        if (!this.isAttackable(this.getAkkha())) {
            return config.shadowAttackStyle();
        }
        return super.getGearSetup();
    }

    @Inject
    protected AttackAkkhaTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        if (!this.isActive()) {
            return false;
        }
        if (Players.getLocal().isMoving()) {
            this.onPlayerMoving();
        }
        final AkkhaRoute akkhaRoute = this.getRoute();
        if (akkhaRoute == null) {
            return false;
        }
        // next waypoint after the one the player currently stands on
        WorldPoint worldPoint = null;
        for (int i = 0; i < akkhaRoute.getPath().size(); ++i) {
            if (this.toWorldPoint(akkhaRoute.getPath().get(i)).equals(Players.getLocal().getWorldLocation())) {
                worldPoint = this.toWorldPoint(akkhaRoute.getPath().get((i + 1) % akkhaRoute.getPath().size()));
                break;
            }
        }
        NPC akkha = this.getAkkha();
        if (!this.isAttackable(akkha)) {
            akkha = NPCs.getNearest(this.getRoom().getLocation(this.client), AttackAkkhaTask.stringConstants[AttackAkkhaTask.intConstants[0]]);
        }
        if (akkha == null) {
            return false;
        }
        final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
        for (final Point attackTile : akkhaRoute.getAttackTiles()) {
            if (worldLocation.equals(this.toWorldPoint(attackTile))) {
                akkha.interact(AttackAkkhaTask.stringConstants[AttackAkkhaTask.intConstants[1]]);
            }
        }
        if (worldPoint == null && !Players.getLocal().isMoving()) {
            this.walkTo(this.toWorldPoint(akkhaRoute.getPath().get(AttackAkkhaTask.intConstants[0])));
            return AttackAkkhaTask.intConstants[1] != 0;
        }
        if (this.getAkkha().getWorldArea().distanceTo(Players.getLocal()) > AttackAkkhaTask.intConstants[2]) {
            return false;
        }
        if (worldPoint == null) {
            return false;
        }
        Movement.setDestination(worldPoint);
        return AttackAkkhaTask.intConstants[1] != 0;
    }
    
    private static void initStrings() {
        (AttackAkkhaTask.stringConstants = new String[AttackAkkhaTask.intConstants[2]])[AttackAkkhaTask.intConstants[0]] = decryptBlowfish("NGg8kWq+Vfpsjb52BLaE8A==", "ljZGl");
        AttackAkkhaTask.stringConstants[AttackAkkhaTask.intConstants[1]] = decryptDes("kbeQDd83z2o=", "QdIlI");
    }
    
    private static void initInts() {
        (AttackAkkhaTask.intConstants = new int[4])[0] = 0;
        AttackAkkhaTask.intConstants[1] = " ".length();
        AttackAkkhaTask.intConstants[2] = "  ".length();
        AttackAkkhaTask.intConstants[3] = 8;
    }
    
    // Base64 text decrypted with Blowfish, key is the MD5 of secret
    private static String decryptBlowfish(final String encoded, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(AttackAkkhaTask.intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    // Base64 text decrypted with DES, key is the first 8 bytes of the MD5 of secret
    private static String decryptDes(final String encoded, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), AttackAkkhaTask.intConstants[3]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(AttackAkkhaTask.intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    static {
        initInts();
        initStrings();
    }
}
