// Stand-in for the host client's enum: the four compass directions.
package net.runelite.api.coords;

public enum Direction {
    NORTH, SOUTH, EAST, WEST
}
