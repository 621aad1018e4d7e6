package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Dodging falling boulder",
        priority = 5
)
public class DodgeBoulderTask extends AbstractToaTask {
    private static int[] intPool;

    private static void initIntPool() {
        intPool = new int[5];
        intPool[0] = (0x40 ^ 0x1e) & ~(0x56 ^ 8);
        intPool[1] = ~0x3100 & 0x39cb;
        intPool[2] = 0xc9 ^ 0xc0 ^ (0x1a ^ 0x3e);
        intPool[3] = " ".length();
        intPool[4] = -" ".length();
    }
    static {
        initIntPool();
    }

    @Inject
    protected DodgeBoulderTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean takeStep() {
        final NPC baba = findNearestNpc();
        if (isNull(baba) || isNonZero(baba.getWorldArea().contains(Players.getLocal()) ? 1 : 0)) return intPool[0] != 0;

        // Check if a falling boulder graphic in its early frames is on the player's tile
        boolean isUnderBoulder = intPool[0] != 0;
        for (final GraphicsObject object : client.getGraphicsObjects()) {
            // Check tile locations

            WorldPoint tile = WorldPoint.fromLocal(client, object.getLocation());

            if (isNotEqual(object.getId(), intPool[1])) continue;
            if (isGreater(object.getFrame(), intPool[2])) continue;
            if (!isNonZero(tile.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) continue;

            isUnderBoulder = intPool[3] != 0;
            break;
        }

        // Dodge the boulder by moving one tile west
        if (isNonZero(isUnderBoulder ? 1 : 0)) {
            Movement.setDestination(Players.getLocal().getWorldLocation().dx(intPool[4]));
            return intPool[3] != 0;
        }

        return intPool[0] != 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(Object o1) {
        return o1 == null;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }
}
