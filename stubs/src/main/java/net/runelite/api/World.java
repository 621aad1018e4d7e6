// Stand-in for the host client's class: a game world to hop to.
package net.runelite.api;

public class World {
    private final int id;
    private final int location;
    private final boolean members;
    private final boolean normal;
    private final int playerCount;

    public World(int id, int location, boolean members, boolean normal, int playerCount) {
        this.id = id;
        this.location = location;
        this.members = members;
        this.normal = normal;
        this.playerCount = playerCount;
    }

    public int getId() { return id; }

    public int getLocation() { return location; }

    public boolean isMembers() { return members; }

    public boolean isNormal() { return normal; }

    public int getPlayerCount() { return playerCount; }

    @Override
    public String toString() { return "world " + id; }
}
