// Stand-in for the host client's event: an NPC changing form; old is the NPC as it was.
package net.runelite.api.events;

import net.runelite.api.NPC;

public class NpcChanged {
    private final NPC npc;
    private final NPC old;

    public NpcChanged(NPC npc, NPC old) {
        this.npc = npc;
        this.old = old;
    }

    public NPC getNpc() { return npc; }

    public NPC getOld() { return old; }
}
