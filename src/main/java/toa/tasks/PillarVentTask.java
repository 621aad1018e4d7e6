package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Doing task", register = true, blocking = true, priority = 50)
public class PillarVentTask extends ObjectInteractTask {
	private static final int pillarObjectId = 45494;
	private static final int ventObjectId = 45499;
	private static final int tornadoGraphicId = 2134;

	@Inject
	protected PillarVentTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Override
	public boolean performTask() {
		if (isNull(currentMode)) {
			return false;
		}
		switch (currentMode) {
			case PILLARS:
				moveToPillar();
				break;
			case VENTS:
				moveToVent();
				break;
		}
		return true;
	}

	private void moveToPillar() {
		TileObject pillar = TileObjects.getNearest(pillarObjectId);
		if (isNull(pillar)) {
			return;
		}
		WorldPoint player = Players.getLocal().getWorldLocation();
		if (isGreaterThan(pillar.distanceTo(player), 3)) {
			Movement.setDestination(findNearestPoint(player, pillar.getWorldLocation()));
			return;
		}
		pillar.interact(stringTable[3]);
	}

	private void moveToVent() {
		TileObject vent = TileObjects.getNearest(ventObjectId);
		if (isNull(vent)) {
			return;
		}
		if (isZero(Players.getLocal().getWorldLocation().equals(vent.getWorldLocation()) ? 1 : 0)) {
			Movement.setDestination(findNearestPoint(Players.getLocal().getWorldLocation(), vent.getWorldLocation()));
			return;
		}
		Item shield = Inventory.getFirst(27297);
		if (isNull(shield)) {
			return;
		}
		shield.interact(stringTable[4]);
	}

	private ArenaMode currentMode;

	@Override
	@Subscribe
	public void onChatMessage(ChatMessage event) {
		String msg = event.getMessage();
		if (!isZero(msg.contains(stringTable[0]) ? 1 : 0) || !isZero(msg.contains(stringTable[1]) ? 1 : 0) || isNonZero(msg.contains(stringTable[2]) ? 1 : 0)) {
			currentMode = null;
		}
	}

	// Picks pillars or vents depending on which one is closer to the spawned graphic
	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
		if (isEqual(event.getGraphicsObject().getId(), tornadoGraphicId)) {
			LocalPoint local = event.getGraphicsObject().getLocation();
			WorldPoint world = WorldPoint.fromLocal(client, local);
			TileObject pillar = TileObjects.getNearest(world, pillarObjectId);
			TileObject vent = TileObjects.getNearest(world, ventObjectId);
			if (isNull(pillar) || isNull(vent)) {
				return;
			}
			if (isLessThan(pillar.distanceTo(world), vent.distanceTo(world))) {
				currentMode = ArenaMode.PILLARS;
			} else {
				currentMode = ArenaMode.VENTS;
			}
		}
	}

	@Override
	public void reset() {
		currentMode = null;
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
		intConstants = new int[11];
		intConstants[0] = (2 ^ 0x30) & ~(0x7c ^ 0x4e);
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = ~0xa40 & 0xbbf6;
		intConstants[4] = "   ".length();
		intConstants[5] = -(~0x11d8 & 0x1fdd) & (~0 & 0xbfbf);
		intConstants[6] = -(~0x2c8 & 0x7df) & (~0x48 & 0x6fff);
		intConstants[7] = 0x1c ^ 0x18;
		intConstants[8] = ~0x3589 & 0x3ddf;
		intConstants[9] = 0xc4 ^ 0x90 ^ (0xd3 ^ 0x82);
		intConstants[10] = 0x68 ^ 0x79 ^ (0xb1 ^ 0xa8);
	}

	private static void initStrings() {
		stringTable = new String[PillarVentTask.intConstants[9]];
		stringTable[PillarVentTask.intConstants[0]] = decodeXorString("", "");
		stringTable[PillarVentTask.intConstants[1]] = decodeXorString("", "");
		stringTable[PillarVentTask.intConstants[2]] = decryptCipher("",
				"");
		stringTable[PillarVentTask.intConstants[4]] = decryptDes7("",
				"");
		stringTable[PillarVentTask.intConstants[7]] = decryptDes7("",
				"");
	}

	private static String decodeXorString(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder decoded = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyCounter = PillarVentTask.intConstants[0];
		char[] array = data.toCharArray();
		int length = array.length;
		int i = PillarVentTask.intConstants[0];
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
			cipher.init(PillarVentTask.intConstants[2], key);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes7(String data, String password) {
		try {
			final SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("")
									.digest(password.getBytes(StandardCharsets.UTF_8)),
							PillarVentTask.intConstants[10]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(PillarVentTask.intConstants[2], key);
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

	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isGreaterThan(final int n, final int n2) {
		return n > n2;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}
}
