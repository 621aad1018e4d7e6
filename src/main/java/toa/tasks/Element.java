package toa.tasks;

// The four elements of the runes the puzzles use
public enum Element {
    DEATH,
    FIRE,
    AIR,
    LIGHTNING
}
