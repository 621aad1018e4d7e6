package toa.tasks;

// Which hazard the Apmeken puzzle room shows, pillars or vents
public enum ArenaMode {
    PILLARS,
    VENTS
}
