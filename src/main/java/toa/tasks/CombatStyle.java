package toa.tasks;

// How a Kephri task fights, the boss or its swarms
public enum CombatStyle {
    ATTACK,
    SWARM
}
