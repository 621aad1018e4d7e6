package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Prayer;

@TaskDesc(name = "Puzzle Prayer Handler", priority = 100)
public class PuzzlePrayerHandler extends PrayerTask
{
    @Override
    public boolean isBusy()
    {
        return (constants[1] != 0);
    }

    @Override
    public PrayerSwitchStyle getPrayerMode()
    {
        return PrayerSwitchStyle.FLICK;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        return List.of(Prayer.PROTECT_FROM_MISSILES);
    }

    @Override
    public int getRegionId()
    {
        return constants[0];
    }

    @Override
    public boolean shouldPray()
    {
        return (constants[1] != 0);
    }

    @Inject
    public PuzzlePrayerHandler(SquireAutoTOA plugin, TOAConfig config)
    {
        super(plugin, config);
    }

    private static int[] constants;

    static
    {
        initConstants();
    }

    private static void initConstants()
    {
        constants = new int[2];
        constants[0] = -(~0xF52 & 0x4FDF) & (~0x820 & 0x7FFE);
        constants[1] = " ".length();
    }
}
