package toa.tasks;

// How a prayer task keeps its prayers up: not at all or flicked each tick
public enum PrayerSwitchStyle {
    NONE,
    FLICK
}
