// Stand-in for the host client's NPC queries over the world's NPCs: by id, name or predicate, all or the nearest.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public class NPCs {
    private static List<NPC> all() { return Client.current().npcs; }

    public static List<NPC> getAll(Predicate<? super NPC> filter) { return Entities.filter(all(), filter); }

    public static List<NPC> getAll(int... ids) { return getAll(Entities.ids(NPC::getId, ids)); }

    public static List<NPC> getAll(String... names) { return getAll(Entities.names(NPC::getName, names)); }

    public static NPC getNearest(Predicate<? super NPC> filter) { return Entities.nearest(null, all(), filter); }

    public static NPC getNearest(int... ids) { return getNearest(Entities.ids(NPC::getId, ids)); }

    public static NPC getNearest(String... names) { return getNearest(Entities.names(NPC::getName, names)); }

    public static NPC getNearest(WorldPoint to, Predicate<? super NPC> filter) { return Entities.nearest(to, all(), filter); }

    public static NPC getNearest(WorldPoint to, String... names) { return getNearest(to, Entities.names(NPC::getName, names)); }
}
