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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Attacking Akkha Shadow",
    priority = 25,
    blocking = true
)
public class AkkhaShadowAttackTask extends TaskBase
{
    private static String[] strings;

    static
    {
        strings = new String[3];
        strings[0] = decryptBlowfish("MaxgDKf4SRyUHyQlpf5dqA==", "TDvJV");
        strings[1] = decryptDes("j2EsMGo0PNM=", "qNWHC");
        strings[2] = decryptDes("j1wNyB15Rhi50I1rlF0Rng==", "rZpWf");
    }

    @Inject
    protected AkkhaShadowAttackTask(Client client, GearSwapper gearSwapper, TOAConfig config)
    {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute()
    {
        if (isNonZero(shouldSkip() ? 1 : 0))
        {
            return false;
        }

        final WorldPoint point = getRegionContext().toWorldPoint(anchorPoint);
        final NPC shadow = NPCs.getNearest(point, strings[0]);

        if (isNotNull(shadow) && !isZero(isAttackable(shadow) ? 1 : 0))
        {
            final Player local = Players.getLocal();

            // Already fighting it but too far away: walk closer
            if (referenceEquals(local.getInteracting(), shadow) && isZero(local.isMoving() ? 1 : 0) && isGreaterThan(shadow.distanceTo(local), 3))
            {
                walkTo(shadow.getWorldLocation());
                return true;
            }

            prepareAttack();
            shadow.interact(strings[1]);
            return true;
        }

        return false;
    }

    @Override
    public boolean isReadyToAttack()
    {
        if (isNonZero(Inventory.contains(27291) ? 1 : 0)) return true;

        final Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);

        return !(isNotNull(weapon) && !isZero(weapon.getName().contains(strings[2]) ? 1 : 0) && isAtLeast(Combat.getMissingHealth(), 20) && !isAtMost(Combat.getSpecEnergy(), 80));
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup()
    {
        return config.shadowAttackStyle();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecConfig()
    {
        return config.shadowAttackStyle();
    }

    private static boolean referenceEquals(Object left, Object right)
    {
        return left == right;
    }

    private static boolean isGreaterThan(int left, int right)
    {
        return left > right;
    }

    private static boolean isAtMost(int left, int right)
    {
        return left <= right;
    }

    private static boolean isAtLeast(int left, int right)
    {
        return left >= right;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static boolean isNotNull(Object value)
    {
        return value != null;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    // Decodes an obfuscated string table entry (DES)
    private static String decryptDes(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes an obfuscated string table entry (Blowfish)
    private static String decryptBlowfish(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
