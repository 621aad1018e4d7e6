// Stand-in for the host client's event: a game object appearing.
package net.runelite.api.events;

import net.runelite.api.GameObject;

public class GameObjectSpawned {
    private final GameObject gameObject;

    public GameObjectSpawned(GameObject gameObject) {
        this.gameObject = gameObject;
    }

    public GameObject getGameObject() { return gameObject; }
}
