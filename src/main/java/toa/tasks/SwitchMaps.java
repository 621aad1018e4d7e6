package toa.tasks;

import com.openosrs.client.util.WeaponStyle;

import net.runelite.api.Prayer;

class SwitchMaps {
    private static int[] switchIndices;
    static final int[] weaponStyleSwitchMap;
    static final int[] prayerSwitchMap;

    static {
        initSwitchIndices();
        prayerSwitchMap = new int[Prayer.values().length];
        // a constant missing from the loaded enum is skipped
        try {
            prayerSwitchMap[Prayer.PROTECT_FROM_MELEE.ordinal()] = switchIndices[0];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerSwitchMap[Prayer.PROTECT_FROM_MISSILES.ordinal()] = switchIndices[1];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerSwitchMap[Prayer.PROTECT_FROM_MAGIC.ordinal()] = switchIndices[2];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerSwitchMap[Prayer.ULTIMATE_STRENGTH.ordinal()] = switchIndices[3];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerSwitchMap[Prayer.CHIVALRY.ordinal()] = switchIndices[4];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerSwitchMap[Prayer.PIETY.ordinal()] = switchIndices[5];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerSwitchMap[Prayer.RIGOUR.ordinal()] = switchIndices[6];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerSwitchMap[Prayer.AUGURY.ordinal()] = switchIndices[7];
        } catch (NoSuchFieldError ignored) {
        }
        weaponStyleSwitchMap = new int[WeaponStyle.values().length];
        try {
            weaponStyleSwitchMap[WeaponStyle.MELEE.ordinal()] = switchIndices[0];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            weaponStyleSwitchMap[WeaponStyle.RANGE.ordinal()] = switchIndices[1];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            weaponStyleSwitchMap[WeaponStyle.MAGIC.ordinal()] = switchIndices[2];
        } catch (NoSuchFieldError ignored) {
        }
    }

    private static void initSwitchIndices(){
        switchIndices = new int[8];
        switchIndices[0] = " ".length();
        switchIndices[1] = "  ".length();
        switchIndices[2] = "   ".length();
        switchIndices[3] = (0x50 ^ 0x7C ^ (0x2D ^ 0x5));
        switchIndices[4] = (0x5E ^ 0x6E ^ (0x1E ^ 0x2B));
        switchIndices[5] = (0x6C ^ 0x12 ^ (0x26 ^ 0x5E));
        switchIndices[6] = (0x18 ^ 0x1F);
        switchIndices[7] = (0x44 ^ 0x48 ^ (0x47 ^ 0x43));
    }
}
