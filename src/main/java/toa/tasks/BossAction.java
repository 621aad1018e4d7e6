package toa.tasks;

// What Zebak is doing, attacking, pushing a wave or throwing jugs
public enum BossAction {
    ATTACK,
    WAVE,
    JUG
}
