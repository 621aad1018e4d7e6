package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.client.Static;

@TaskDesc(
    name = "Handling Akkha Prayers",
    register = true,
    priority = Integer.MAX_VALUE
)
public class AkkhaPrayerTask extends PrayerTask
{
    private static String[] strings;

    private Prayer currentPrayer = Prayer.PROTECT_FROM_MAGIC;
    private Prayer nextPrayer = Prayer.PROTECT_FROM_MELEE;
    private int flickTick;

    static
    {
        strings = new String[1];
        strings[0] = decryptDes("RAjyPlJgRG4=", "QcmSH");
    }

    @Inject
    public AkkhaPrayerTask(SquireAutoTOA squireAutoTOA, TOAConfig toaConfig)
    {
        super(squireAutoTOA, toaConfig);
    }

    @Override
    public boolean shouldPray()
    {
        return autoToa.matchesNearbyNpcId(11790, 11791, 11792, 11795);
    }

    @Override
    public int getRegionId()
    {
        return 14676;
    }

    @Override
    public boolean isBusy()
    {
        return true;
    }

    @Subscribe
    public void onNpcChanged(NpcChanged npcChanged)
    {
        final NPC changed = npcChanged.getNpc();

        if (intEquals(changed.getId(), 11790))
        {
            currentPrayer = Prayer.PROTECT_FROM_MELEE;
        }
        else if (intEquals(changed.getId(), 11791))
        {
            currentPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
        else if (intEquals(changed.getId(), 11792))
        {
            currentPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged animationChanged)
    {
        final Actor actor = animationChanged.getActor();

        if (isNonZero(actor instanceof Player ? 1 : 0))
        {
            return;
        }

        // Only if it's the boss
        if (intNotEquals(actor.getId(), 11790) && intNotEquals(actor.getId(), 11791) && intNotEquals(actor.getId(), 11792))
        {
            return;
        }

        if (intEquals(actor.getAnimation(), 9770))
        {
            nextPrayer = Prayer.PROTECT_FROM_MELEE;
        }

        if (intEquals(actor.getAnimation(), 9772))
        {
            nextPrayer = Prayer.PROTECT_FROM_MISSILES;
        }

        if (intEquals(actor.getAnimation(), 9774))
        {
            nextPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        flickTick = Static.getClient().getTickCount() + 4;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        final var akkha = NPCs.getNearest(strings[0]);

        if (isNull(akkha))
        {
            return List.of(getPrayerForWeapon());
        }

        if (isAtLeast(Static.getClient().getTickCount(), flickTick))
        {
            nextPrayer = currentPrayer;
        }

        // 1 while matching projectiles are in flight, otherwise 0
        final var projectiles = isZero(Projectiles.getAll(2253).isEmpty() ? 1 : 0) ? 0x1 : 0x0;

        if (isZero(projectiles) && referenceEquals(currentPrayer, Prayer.PROTECT_FROM_MELEE) && isZero(akkha.isAnimating() ? 1 : 0))
        {
            nextPrayer = currentPrayer;
        }

        if (intEquals(akkha.getId(), 11795))
        {
            nextPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        return List.of(getPrayerForWeapon(), nextPrayer);
    }

    @Override
    public PrayerSwitchStyle getPrayerMode()
    {
        return PrayerSwitchStyle.FLICK;
    }

    private static boolean referenceEquals(Object firstValue, Object secondValue)
    {
        return firstValue == secondValue;
    }

    private static boolean isAtLeast(int left, int right)
    {
        return left >= right;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static boolean isNull(Object value)
    {
        return value == null;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean intEquals(int left, int right)
    {
        return left == right;
    }

    private static boolean intNotEquals(int left, int right)
    {
        return left != right;
    }

    // Decodes an obfuscated string table entry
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
}
