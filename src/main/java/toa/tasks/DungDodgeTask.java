package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging dung attack", priority = 8, blocking = true)
public class DungDodgeTask extends BaseMoveTask {
    @Inject
    protected DungDodgeTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    private int sumDistanceTo(WorldPoint tile) {
        double sum = 0;
        for (TileObject obj : getDungObjects()) {
            sum += obj.getWorldLocation().distanceToHypotenuse(tile);
        }
        return (int) sum;
    }

    private static int[] constants;

    private static void initConstants() {
        constants = new int[3];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 45504;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static final int dungObjectId;

    static {
        initConstants();
        dungObjectId = constants[2];
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }


    @Override
    protected boolean takeStep() {
        if (isZero(playerHasSpotAnim()? 1 : 0)) {
            return constants[0] != 0;
        }

        final WorldPoint point = findSafeTile();
        if (isNull(point)) {
            return constants[0] != 0;
        }

        setAttacking(constants[1] != 0);
        Movement.setDestination(point);
        return constants[1] != 0;
    }
}
