// Stand-in for the host client's enum: the compass directions; its one caller returns none, so none is named here.
package net.runelite.api.coords;

public enum Direction {
}
