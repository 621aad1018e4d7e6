package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Solving Light Puzzle", register = true)
public class LightPuzzleTask extends ToaTask
{
	private static final int lightObjectId = 45455;
	private static final int lightItemId = 27296;
	private static final Set<Integer> lightGraphicIds = Set.of(
			2114,
			2064,
			2120
	);

	private static final int cooldownTicks = 9;

	private int cooldownUntilTick = -1;
	private boolean miningChanged;

	@Inject
	protected LightPuzzleTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Subscribe
	public void onNpcChanged(NpcChanged npcChanged)
	{
		if (npcChanged.getOld().getId() == 11707
				&& npcChanged.getNpc().getId() == 11706)
		{
			cooldownUntilTick = client.getTickCount() + cooldownTicks + 1;
		} else if (npcChanged.getOld().getId() == 11706
				&& npcChanged.getNpc().getId() == 11707)
		{
			cooldownUntilTick = -1;
		}
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated graphicsObjectCreated)
	{
		if (lightGraphicIds.contains(graphicsObjectCreated.getGraphicsObject().getId()))
		{
			cooldownUntilTick = client.getTickCount() + cooldownTicks;
		}
	}

	@Override
	public boolean execute()
	{
		NPC rock = NPCs.getNearest(11707);
		if (rock != null && TileObjects.getAll(strings[0]).isEmpty())
		{
			if (!Players.getLocal().isAnimating())
			{
				interact(rock, strings[1], 4);
			}
			return true;
		}

		miningChanged = false;
		var lightPuzzle = LightPuzzleState.current();
		if (lightPuzzle == null)
		{
			return false;
		}

		Log.info(strings[2], lightPuzzle);
		Log.info(strings[3], cooldownUntilTick, client.getTickCount());

		if (Inventory.isFull())
		{
			Item item = Inventory.getFirst(item1 -> item1.hasAction(action -> strings[17].equals(action)));
			Log.info(strings[4], item);
			if (item != null)
			{
				item.interact(strings[5]);
				return true;
			}

			item = Inventory.getFirst(item1 -> item1.hasAction(action -> strings[16].equals(action)));
			Log.info(strings[6], item);
			if (item != null)
			{
				item.interact(strings[7]);
				return true;
			}
		}

		for (java.awt.Point point : lightPuzzle.pendingPoints())
		{
			WorldPoint location = lightPuzzle.toWorldPoint(point);
			TileObject litConduit = TileObjects.getNearest(gameObject ->
					gameObject.hasAction(strings[15])
							&& gameObject.getWorldLocation().equals(location));
			if (litConduit != null)
			{
				litConduit.interact(strings[8]);
				sleep(4);
				return true;
			}
		}

		// Count the conduits that are missing or not in their required orientation, remembering the last one.
		WorldPoint cursedConduit = null;
		int targetLights = 0;

		List<java.awt.Point> sortedPoints = new ArrayList<>(lightPuzzle.getOrientations().keySet());
		sortedPoints.sort(Comparator.comparingInt(point -> Math.abs(point.y - 32)));
		for (java.awt.Point point : sortedPoints)
		{
			WorldPoint location = lightPuzzle.toWorldPoint(point);
			TileObject conduitTile = TileObjects.getNearest(gameObject -> gameObject.getName().equals(strings[14])
					&& gameObject.getWorldLocation().equals(location));

			if (conduitTile == null || ((GameObject) conduitTile).getOrientation() != lightPuzzle.getOrientations().get(point))
			{
				targetLights++;
				cursedConduit = location;
			}
		}

		if (cursedConduit == null)
		{
			Log.info(strings[9]);
			NPC npc = NPCs.getNearest(11706);
			if (client.getTickCount() == cooldownUntilTick - 1 && npc != null)
			{
				npc.interact(strings[10]);
				return true;
			} else if (npc != null && !Players.getLocal().isMoving()) {
				java.awt.Point facingPoint = lightPuzzle.getFacingPoint();
				if (facingPoint == null)
				{
					return false;
				}
				WorldPoint point = lightPuzzle.toWorldPoint(facingPoint);
				Movement.setDestination(point);
			}

			return false;
		}

		WorldPoint finalCursedConduit = cursedConduit;
		GameObject lightConduit = (GameObject) TileObjects.getNearest(gameObject -> gameObject.getId() == lightObjectId && gameObject.getWorldLocation().equals(finalCursedConduit));
		if (lightConduit != null)
		{
			// A single remaining conduit is only turned when the cooldown is not close
			if (targetLights > 1 || greaterThan(Math.abs(client.getTickCount() - cooldownUntilTick), 6))
			{
				lightConduit.interact(strings[11]);
			}

			return true;
		}

		if (Inventory.getCount(lightItemId) < targetLights)
		{
			TileObject lightSourceObject = TileObjects.getAll(lightObjectId)
					.stream()
					.filter(object -> !lightPuzzle.contains(object.getWorldLocation()))
					.min(Comparator.comparingInt(object -> object.getWorldLocation().distanceTo(client.getLocalPlayer())))
					.orElse(null);
			if (lightSourceObject == null)
			{
				return false;
			}

			lightSourceObject.interact(strings[12]);
			return true;
		}

		if (!Players.getLocal().getWorldLocation().equals(cursedConduit))
		{
			Movement.setDestination(cursedConduit);
			return true;
		}

		Inventory.getFirst(lightItemId).interact(strings[13]);
		return true;
	}

	@Subscribe
	public void onStatChanged(StatChanged statChanged)
	{
		if (statChanged.getSkill() == Skill.MINING)
		{
			miningChanged = true;
		}
	}

	private static boolean greaterThan(int l, int r) {
		return l > r;
	}

	private final static String[] strings = new String[18];

	private static void initStrings() {
		strings[0] = decodeXor("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptCipher("", "");
		strings[3] = decryptDes("", "");
		strings[4] = decryptCipher("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decodeXor("", "");
		strings[7] = decodeXor("", "");
		strings[8] = decodeXor("", "");
		strings[9] = decryptCipher("", "");
		strings[10] = decryptDes("", "");
		strings[11] = decryptCipher("", "");
		strings[12] = decryptDes("", "");
		strings[13] = decryptCipher("", "");
		strings[14] = decodeXor("", "");
		strings[15] = decryptCipher("", "");
		strings[16] = decodeXor("", "");
		strings[17] = decryptDes("", "");
	}

	private static String decodeXor(String enc, String key) {
		enc = new String(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int k = 0;
		for (char c : enc.toCharArray()) {
			sb.append((char) (c ^ keyChars[k % keyChars.length]));
			k++;
		}
		return String.valueOf(sb);
	}

	private static String decryptCipher(String enc, String keyStr) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] key = sha.digest(keyStr.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(key, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] decoded = Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String enc, String keyStr) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] rawKey = sha.digest(keyStr.getBytes(StandardCharsets.UTF_8));

			int wantedKeyLen = 8;
			byte[] fixedKey = Arrays.copyOf(rawKey, wantedKeyLen);

			SecretKeySpec secretKey = new SecretKeySpec(fixedKey, "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			byte[] decoded = Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static {
		initStrings();
	}
}
