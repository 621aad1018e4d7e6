// Stand-in for the host client's inventory queries over the world's inventory (28 slots).
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.Item;

public class Inventory {
    private static List<Item> items() { return Client.current().inventory; }

    private static Predicate<Item> ids(int... ids) { return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()); }

    private static Predicate<Item> names(String... names) {
        return i -> Arrays.stream(names).anyMatch(n -> n != null && n.equals(i.getName()));
    }

    public static List<Item> getAll(Predicate<? super Item> filter) {
        return items().stream().filter(filter).collect(Collectors.toList());
    }

    public static List<Item> getAll(int... ids) { return getAll(ids(ids)); }

    public static Item getFirst(Predicate<? super Item> filter) { return items().stream().filter(filter).findFirst().orElse(null); }

    public static Item getFirst(int... ids) { return getFirst(ids(ids)); }

    public static Item getFirst(String... names) { return getFirst(names(names)); }

    public static boolean contains(Predicate<? super Item> filter) { return getFirst(filter) != null; }

    public static boolean contains(int... ids) { return contains(ids(ids)); }

    public static boolean contains(String... names) { return contains(names(names)); }

    public static int getCount(int... ids) { return getAll(ids).stream().mapToInt(Item::getQuantity).sum(); }

    public static int getFreeSlots() { return 28 - items().size(); }

    public static boolean isFull() { return getFreeSlots() <= 0; }
}
