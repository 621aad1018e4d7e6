package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Turning on run", priority = Integer.MAX_VALUE)
public class RunToggleTask extends Task {
    protected final SquireAutoTOA plugin;

    @Inject
    public RunToggleTask(SquireAutoTOA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean run() {
        if (isNonZero(plugin.isScanning() ? 1 : 0))
            return intConstants[0] != 0;

        if (isGreaterThan(Movement.getRunEnergy(), intConstants[1]) && isZero(Movement.isRunEnabled() ? 1 : 0)) {
            Movement.toggleRun();
            return intConstants[2] != 0;
        }
        return intConstants[0] != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[3];
        intConstants[0] = (0xc ^ 0x5a) & ~(3 ^ 0x55);
        intConstants[1] = 0xaf ^ 0xa5;
        intConstants[2] = " ".length();

    }

    private static boolean isGreaterThan(int paramInt1, int paramInt2) {
        return paramInt1 > paramInt2;
    }

    private static int[] intConstants;

    private static boolean isZero(int paramInt) {
        return paramInt == 0;
    }

    private static boolean isNonZero(int paramInt) {
        return paramInt != 0;
    }

    static {
        initIntConstants();
    }


}
