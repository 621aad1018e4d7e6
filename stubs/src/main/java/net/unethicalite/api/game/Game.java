// Stand-in for the host client's game state read.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.GameState;

public class Game {
    public static GameState getState() { return Client.current().getGameState(); }
}
