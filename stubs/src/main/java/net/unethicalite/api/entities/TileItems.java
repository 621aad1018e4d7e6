// Stand-in for the host client's ground item queries.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.TileItem;

public class TileItems {
    public static List<TileItem> getAll() { return Client.current().groundItems; }

    public static List<TileItem> getAll(Predicate<? super TileItem> filter) { return Entities.filter(getAll(), filter); }
}
