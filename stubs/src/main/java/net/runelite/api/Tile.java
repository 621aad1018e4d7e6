// Stand-in for the host client's class: one tile of the scene and the objects on it.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;

public class Tile {
    private final List<GameObject> gameObjects = new ArrayList<>();
    private GroundObject groundObject;

    void add(TileObject object) {
        if (object instanceof GameObject) {
            gameObjects.add((GameObject) object);
        } else if (object instanceof GroundObject) {
            groundObject = (GroundObject) object;
        }
    }

    public GameObject[] getGameObjects() { return gameObjects.toArray(new GameObject[0]); }

    public GroundObject getGroundObject() { return groundObject; }
}
