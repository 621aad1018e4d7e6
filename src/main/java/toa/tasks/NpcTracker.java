package toa.tasks;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class NpcTracker {
    public static final int boulderNpcId = 11783;
    private final List<NPC> npcs;

    public NpcTracker() {
        this.npcs = new ArrayList<NPC>();
    }

    public void reset() {
        this.npcs.clear();
    }

    public List<NPC> getNpcs() {
        return this.npcs;
    }

    @Subscribe
    public void onNpcSpawned(final NpcSpawned event) {
        final NPC npc = event.getNpc();
        if (npc.getId() == boulderNpcId) {
            this.npcs.add(npc);
        }
    }

    @Subscribe
    public void onNpcDespawned(final NpcDespawned event) {
        final NPC npc = event.getNpc();
        if (npc.getId() == boulderNpcId) {
            this.npcs.remove(npc);
        }
    }
}
