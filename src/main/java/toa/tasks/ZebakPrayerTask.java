package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling zebak prayers", priority = Integer.MAX_VALUE, register = true)
public class ZebakPrayerTask extends PrayerTask {
    private static final int graphicId = 377;
    private Prayer protectionPrayer = Prayer.PROTECT_FROM_MISSILES;
    private int graphicExpiryTick;

    @Inject
    public ZebakPrayerTask(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    @Subscribe
    public void onGraphicsCreated(GraphicsObjectCreated event) {
        if (isEqual(event.getGraphicsObject().getId(), graphicId)) {
            graphicExpiryTick = Static.getClient().getTickCount() + 2;
        }
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        if (isEqual(event.getProjectile().getId(), RoomState.magicProjectileId)) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        } else if (isNonZero(RoomState.missileProjectileIds.contains(event.getProjectile().getId()) ? 1 : 0)) {
            protectionPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    @Override
    public int getRegionId() {
        return 15700;
    }

    @Override
    public PrayerSwitchStyle getPrayerMode()
    {
        return PrayerSwitchStyle.FLICK;
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC zebak = autoToa.findNearestNpc();
        if (isNull(zebak)) {
            return List.of(getPrayerForWeapon(), protectionPrayer);
        }

        int health = zebak.getHealthRatio() * 100 / zebak.getHealthScale();
        if (isEqual(Static.getClient().getTickCount(), graphicExpiryTick) && isGreater(health, 25)) {
            return List.of(getPrayerForWeapon(), Prayer.PROTECT_FROM_MAGIC);
        }
        return List.of(getPrayerForWeapon(), protectionPrayer);
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    @Override
    public boolean isBusy()
    {
        return true;
    }

    @Override
    public boolean shouldPray()
    {
        return autoToa.nearestNpcMatches(npc -> isEqual(npc.getId(), 11730) || isEqual(npc.getId(), 11732));
    }

    private static boolean isEqual(int x, int y) {
        return x == y;
    }

    private static boolean isGreater(int x, int y) {
        return x > y;
    }
}
