// Stand-in for the host client's tile object queries over the world's objects: by id, name or predicate.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

public class TileObjects {
    private static List<TileObject> all() { return Client.current().objects; }

    public static List<TileObject> getAll(Predicate<? super TileObject> filter) { return Entities.filter(all(), filter); }

    public static List<TileObject> getAll(int... ids) { return getAll(Entities.ids(TileObject::getId, ids)); }

    public static List<TileObject> getAll(String... names) { return getAll(Entities.names(TileObject::getName, names)); }

    public static TileObject getNearest(Predicate<? super TileObject> filter) { return Entities.nearest(null, all(), filter); }

    public static TileObject getNearest(int... ids) { return getNearest(Entities.ids(TileObject::getId, ids)); }

    public static TileObject getNearest(String... names) { return getNearest(Entities.names(TileObject::getName, names)); }

    public static TileObject getNearest(WorldPoint to, Predicate<? super TileObject> filter) { return Entities.nearest(to, all(), filter); }

    public static TileObject getNearest(WorldPoint to, int... ids) { return getNearest(to, Entities.ids(TileObject::getId, ids)); }

    /** The first object on the tile that has the given action. */
    public static TileObject getFirstAt(WorldPoint point, String action) {
        return all().stream().filter(o -> o.getWorldLocation().equals(point) && o.hasAction(action)).findFirst().orElse(null);
    }
}
