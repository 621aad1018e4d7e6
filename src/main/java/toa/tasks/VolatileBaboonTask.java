package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging volatile baboon", priority = 100, blocking = true)
public class VolatileBaboonTask extends ObjectInteractTask {

	@Inject
	protected VolatileBaboonTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Override
	public boolean performTask() {
		NPC baboon = NPCs.getNearest(stringTable[0]);
		if (isNull(baboon)) {
			return false;
		}
		if (isEqual(baboon.getAnimation(), -1)) {
			return false;
		}
		WorldPoint player = Players.getLocal().getWorldLocation();
		if (isGreaterThan(player.distanceTo(baboon), 3)) {
			return false;
		}
		// Closest walkable, free tile that is not next to an animating baboon
		WorldPoint dest = player.toWorldArea().offset(5)
				.toWorldPointList().stream()
				.filter(tile -> NPCs.getAll(stringTable[2]).stream()
						.filter(bab -> isNotEqual(bab.getAnimation(), -1))
						.noneMatch(bab -> isLessOrEqual(bab.getWorldLocation().distanceTo(tile), 2))
				)
				.filter(tile -> isZero(hasObjectAt(tile) ? 1 : 0))
				.filter(Reachable::isWalkable)
				.min(Comparator.comparingInt(tile -> tile.distanceTo(player)))
				.orElse(null);
		if (isNull(dest)) {
			Log.info(stringTable[1]);
			return false;
		}
		walkTo(dest);
		return true;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup() {
		return config.meleeGearAkkha();
	}

	static {
		initConstants();
		initStrings();
	}

	private static int[] intConstants;
	private static String[] stringTable;

	private static void initConstants() {
		intConstants = new int[7];
		intConstants[0] = " ".length();
		intConstants[1] = (164 + 40 - -10 + 38 ^ 138 + 73 - 52 + 23) & (9 ^ 0x6b ^ (0x2d ^ 5) ^ -" ".length());
		intConstants[2] = -" ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 0x83 ^ 0x86;
		intConstants[5] = "  ".length();
		intConstants[6] = 0x51 ^ 0x59;
	}

	private static void initStrings() {
		stringTable = new String[VolatileBaboonTask.intConstants[3]];
		VolatileBaboonTask.stringTable[VolatileBaboonTask.intConstants[1]] = decryptCipher("",
				"");
		VolatileBaboonTask.stringTable[VolatileBaboonTask.intConstants[0]] = decryptDes8("",
				"");
		VolatileBaboonTask.stringTable[VolatileBaboonTask.intConstants[5]] = decodeXorString("",
				"");
	}

	private static String decodeXorString(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder decoded = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyCounter = VolatileBaboonTask.intConstants[1];
		char[] array = data.toCharArray();
		int length = array.length;
		int i = VolatileBaboonTask.intConstants[1];
		while (isLessThan(i, length)) {
			final char c = array[i];
			decoded.append((char)(c ^ keyChars[keyCounter % keyChars.length]));
			++keyCounter;
			++i;
		}
		return String.valueOf(decoded);
	}

	private static String decryptCipher(String data, String password) {
		try {
			final SecretKeySpec key = new SecretKeySpec(
					MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)),
					"");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(VolatileBaboonTask.intConstants[5], key);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes8(String data, String password) {
		try {
			final SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("")
									.digest(password.getBytes(StandardCharsets.UTF_8)),
							VolatileBaboonTask.intConstants[6]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(VolatileBaboonTask.intConstants[5], key);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static boolean isGreaterThan(final int n, final int n2) {
		return n > n2;
	}

	private static boolean isNotEqual(final int n, final int n2) {
		return n != n2;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isLessOrEqual(final int n, final int n2) {
		return n <= n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}
}
