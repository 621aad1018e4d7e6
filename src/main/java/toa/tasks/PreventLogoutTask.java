package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.awt.event.KeyEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import net.runelite.api.Client;

@TaskDesc(name = "Preventing Logout")
public class PreventLogoutTask extends Task {

	private long idleThreshold;

	private static boolean isNonNegative(int value) {
		return value >= 0;
	}

	private long randomIdleDelay() {
		return (long) clampDelay(Math.round(ThreadLocalRandom.current().nextGaussian() * 8000));
	}

	private static int compareLongs(long a, long b) {
		return Long.compare(a, b);
	}

	// event ids, modifiers and key code of the key strokes sent by pressKeys
	private static int[] values;

	static {
		values = new int[7];
		values[0] = " ".length();
		values[1] = (0x2D ^ 0x6C) & ~(0xC5 ^ 0x84);
		values[2] = -(~0x2080 & 0x76AF) & (~0x840 & 0x5FFF);
		values[3] = -(~0x202E & 0x72FE) & (~0 & 0x56CF);
		values[4] = 0x26 ^ 0x2E;
		values[5] = -(~0x4951 & 0x4F77) & (~8 & 0x7BF);
		values[6] = -(~0x1181 & 0x7BCF) & (~0x420 & 0x6FFD);
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	@Inject
	private Client client;

	@Override
	public boolean run() {
		if (isNonZero(isUserIdle() ? 1 : 0)) {
			idleThreshold = randomIdleDelay();
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(this::pressKeys);
			executor.shutdown();
			return values[0] != 0;
		}
		return values[1] != 0;
	}

	private double clampDelay(double delay) {
		return Math.max(1, Math.min(13000, delay));
	}

	private boolean isUserIdle() {
		int idleTicks = client.getKeyboardIdleTicks();
		if (isLessThan(client.getMouseIdleTicks(), idleTicks)) {
			idleTicks = client.getMouseIdleTicks();
		}
		return isNonNegative(compareLongs(idleTicks, idleThreshold)) ? 1 == values[0] : 1 == values[1];
	}

	private void pressKeys() {
		KeyEvent w = new KeyEvent(client.getCanvas(), values[2], System.currentTimeMillis(), values[3], values[4]);
		client.getCanvas().dispatchEvent(w);

		KeyEvent p = new KeyEvent(client.getCanvas(), values[5], System.currentTimeMillis(), values[1], values[4]);
		client.getCanvas().dispatchEvent(p);

		KeyEvent d = new KeyEvent(client.getCanvas(), values[6], System.currentTimeMillis(), values[1], values[4]);
		client.getCanvas().dispatchEvent(d);
	}
}
