package toa.tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

public class ObjectTracker {
    private static final List<Integer> objectIdList = List.of(45570, 45571, 45572, 45573, 45574, 45575);
    private final Set<GameObject> targetObjects;
    private final Set<GameObject> otherObjects;
    private final Set<NPC> targetNpcs;
    private static final int objectIdB = 11730;
    private static final int objectIdA = 43876;
    private static final int spawnNpcIdA = 11744;
    private static final int objectIdC = 46161;
    private static final int spawnNpcIdB = 11743;
    private static final int objectIdD = 2176;

    public ObjectTracker() {
        this.targetObjects = new HashSet<GameObject>();
        this.otherObjects = new HashSet<GameObject>();
        this.targetNpcs = new HashSet<NPC>();
    }

    public Set<GameObject> getTargetObjects() {
        return this.targetObjects;
    }

    public void reset() {
        this.targetObjects.clear();
        this.targetNpcs.clear();
        this.otherObjects.clear();
    }

    @Subscribe
    public void onNpcSpawned(final NpcSpawned event) {
        final NPC npc = event.getNpc();
        if (npc.getId() == spawnNpcIdA) {
            this.targetNpcs.add(npc);
        }
        if (npc.getId() == spawnNpcIdB) {
            this.targetNpcs.add(npc);
        }
    }

    @Subscribe
    public void onGameObjectSpawned(final GameObjectSpawned event) {
        final GameObject gameObject = event.getGameObject();
        if (ObjectTracker.objectIdList.contains(gameObject.getId())) {
            this.targetObjects.add(gameObject);
        }
        if (gameObject.getId() == objectIdA) {
            this.otherObjects.add(gameObject);
        }
    }

    @Subscribe
    public void onGameObjectDespawned(final GameObjectDespawned event) {
        this.targetObjects.remove(event.getGameObject());
    }

    public Set<NPC> getTargetNpcs() {
        return this.targetNpcs;
    }

    public Set<GameObject> getOtherObjects() {
        return this.otherObjects;
    }
}
