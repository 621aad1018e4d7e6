// Stand-in for the host client's event: one game tick.
package net.runelite.api.events;

public class GameTick {
}
