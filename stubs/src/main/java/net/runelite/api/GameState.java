// Stand-in for the host client's enum: the client's connection state.
package net.runelite.api;

public enum GameState {
    /**
     * Fewer states than RuneLite's enum, which also has UNKNOWN and STARTING, among others.
     */
    LOGIN_SCREEN, LOGGING_IN, LOADING, LOGGED_IN, CONNECTION_LOST, HOPPING
}
