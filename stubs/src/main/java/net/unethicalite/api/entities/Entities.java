// Stand-in for the host client's entity queries: filter a list of the world's entities and take the nearest to a point.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;

final class Entities {
    private Entities() {
    }

    static <T> List<T> filter(List<T> all, Predicate<? super T> filter) {
        return all.stream().filter(filter).collect(Collectors.toList());
    }

    static <T extends Locatable> T nearest(WorldPoint to, List<T> all, Predicate<? super T> filter) {
        WorldPoint from = to != null ? to : Client.current().getLocalPlayer().getWorldLocation();
        return all.stream().filter(filter).min(Comparator.comparingDouble(e -> from.distanceTo2DHypotenuse(e.getWorldLocation()))).orElse(null);
    }

    static <T> Predicate<T> ids(Function<T, Integer> id, int... ids) {
        return e -> Arrays.stream(ids).anyMatch(i -> i == id.apply(e));
    }

    static <T> Predicate<T> names(Function<T, String> name, String... names) {
        return e -> Arrays.stream(names).anyMatch(n -> n != null && n.equals(name.apply(e)));
    }

}
