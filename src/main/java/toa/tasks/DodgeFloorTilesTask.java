package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging floor tiles",
        priority = 105, blocking = true
)
public class DodgeFloorTilesTask extends AbstractToaTask {
    private static int[] intPool;

    private static void initIntPool() {
        intPool = new int[8];
        intPool[0] = (127 + 42 - 83 + 51 ^ 82 + 114 - 177 + 140) & (24 + 108 - 10 + 34 ^ 7 + 50 - -36 + 45 ^ -" ".length());
        intPool[1] = 0xbf ^ 0xbb;
        intPool[2] = " ".length();
        intPool[3] = -(0xb9 ^ 0xbd);
        intPool[4] = "  ".length();
        intPool[5] = "   ".length();
        intPool[6] = ~0x806 & 0xdae;
        intPool[7] = -(~0x1200 & 0x56c1) & (~0x2300 & 0x6fff);
    }

    static {
        initIntPool();
    }

    private final static int centerObjectId;
    private final static List<Integer> hazardObjectIds;

    static {
        centerObjectId = intPool[6];
        hazardObjectIds = List.of(intPool[7]);
    }

    @Inject
    protected DodgeFloorTilesTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean takeStep() {
        if (isNonZero(config.redX() ? 1 : 0))
            return intPool[0] != 0;

        // Look for hazard objects to see if we should dodge them
        final List<WorldPoint> hazardPositions = new ArrayList<>();
        final AtomicReference<LocalPoint> centerPosition = new AtomicReference<>(null);

        for (final GraphicsObject object : client.getGraphicsObjects()) {
            // Check tile locations
            if (isNonZero(hazardObjectIds.contains(object.getId()) ? 1 : 0)) hazardPositions.add(WorldPoint.fromLocal(client, object.getLocation()));
            if (isEqual(object.getId(), centerObjectId)) centerPosition.set(object.getLocation());
        }

        // If there are no hazards or no center object, we don't need to dodge
        if (isNonZero(hazardPositions.isEmpty() ? 1 : 0) || isNull(centerPosition.get())) return intPool[0] != 0;

        final WorldPoint centerTile = WorldPoint.fromLocal(client, centerPosition.get());

        // Dodge the hazard by moving to the nearest walkable non-hazard tile four tiles out from the center
        final WorldPoint destination = Stream.of(centerTile.dx(intPool[1]), centerTile.dx(intPool[3]), centerTile.dy(intPool[1]), centerTile.dy(intPool[3]))
                .filter(p -> isZero(hazardPositions.contains(p) ? 1 : 0) ? intPool[2] != 0 : intPool[0] != 0)
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(p -> p.distanceTo(Players.getLocal())))
                .orElse(null);

        if (isNull(destination))
            return intPool[0] != 0;

        Movement.setDestination(destination);
        return intPool[2] != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(Object o1) {
        return o1 == null;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }
}
