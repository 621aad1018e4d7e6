package toa.tasks;

import com.google.inject.Inject;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class BaseTOATask extends Task
{
	private static final int REGION_ID = 14160;
	private static final int MAX_QUEUE_SIZE = 500;
	private static final int SPECIAL_ANIMATION_ID = 9685;

	@Inject
	protected TOAConfig config;

	protected final Client client;

	@Inject
	protected ItemTracker helper;

	@Inject
	protected SquireAutoTOA autoTOA;

	@Inject
	protected RegionHelper regionHelper;

	protected BaseTOATask(Client client) {
		this.client = client;
	}

	protected void interactCheapestPrimary(Predicate<Item> primaryFilter) {
		Item cheapestPrimary = Inventory.getAll(x -> x.hasAction(strings[constants[43]]) && x.getName().contains(strings[constants[44]]))
			.stream()
			.filter(primaryFilter)
			.filter(x -> x.hasAction(strings[constants[42]]))
			.min(Comparator.comparingInt(x -> Prices.getItemPrice(x.getId())))
			.orElse(null);

		if (null == cheapestPrimary) {
			Log.info(strings[constants[35]]);
			return;
		}

		cheapestPrimary.interact(strings[constants[36]]);
	}

	protected void interactCheapestSecondary() {
		Item cheapestSecondary = Inventory.getAll(x -> x.hasAction(strings[constants[40]]) && x.getName().contains(strings[constants[41]]))
			.stream()
			.filter(x -> x.hasAction(strings[constants[39]]))
			.min(Comparator.comparingInt(x -> Prices.getItemPrice(x.getId())))
			.orElse(null);

		if (null == cheapestSecondary) {
			Log.info(strings[constants[37]]);
			return;
		}

		cheapestSecondary.interact(strings[constants[38]]);
	}

	public boolean isInRegionOfInterest() {
		return isInMapRegion(REGION_ID);
	}

	public boolean isInMapRegion(int regionId) {
		for (int r : client.getMapRegions()) {
			if (r == regionId) {
				return true;
			}
		}

		return false;
	}

	public boolean inWardensRoom() {
		return isInMapRegion(15696) || isInMapRegion(15184);
	}

	public boolean tickRestoreLogic() {
		if (client.getTickCount() - autoTOA.getLastSpecTick() < 5) {
			return false;
		}

		if (Prayers.getPoints() < 51) {
			Item waters = Inventory.getFirst(x -> (ItemGroup.TEARS_OF_ELIDINIS.contains(x.getId()) || x.getName().contains(strings[constants[45]]) || x.getName().contains(strings[constants[46]]) || x.getName().contains(strings[constants[47]])));
			if (waters == null) {
				autoTOA.resetState();
				return false;
			}

			waters.interact(strings[constants[0]]);

			if (Prayers.getPoints() < 30) {
				return true;
			}
		} else if (config.dehydration() && !isVarbitSet() && inWardensRoom()) {
			Item grape = Inventory.getFirst(27341, 27339);
			if (grape != null) {
				grape.interact(strings[constants[1]]);
			}
		}

		int requiredSpecEnergy;
		if (isVarbitSet()) {
			requiredSpecEnergy = 375;
		} else {
			requiredSpecEnergy = 750;
		}

		if (config.overlyDraining()) {
			if (isVarbitSet()) {
				requiredSpecEnergy = 500;
			} else {
				requiredSpecEnergy = 1000;
			}
		}

		int specEnergy = Vars.getVarp(300);
		if (specEnergy < requiredSpecEnergy) {
			autoTOA.resetState();
			return false;
		}

		autoTOA.setReady(true);

		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (weapon == null || weapon.getId() != 27291) {
			Item keris = Inventory.getFirst(27291);
			if (keris == null) {
				return false;
			}

			keris.interact(strings[constants[8]]);
		}

		if (!Combat.isSpecEnabled()) {
			Combat.toggleSpec();
		}
		helper.markActionTick();
		helper.markSecondaryTick();

		autoTOA.setReady(false);
		autoTOA.setLastSpecTick(client.getTickCount());

		return true;
	}

	public boolean isVarbitSet() {
		return Vars.getBit(14361) > 0;
	}

	public int getTargetHealth() {
		return Vars.getBit(6099);
	}

	public int getTargetNpcId() {
		return Vars.getVarp(1683);
	}

	public boolean isNpcAnimating() {
		NPC nearestNpc = getNearestNpc();

		return nearestNpc != null && nearestNpc.getAnimation() == SPECIAL_ANIMATION_ID;
	}

	public WorldPoint toNearestWorldPoint(RegionPoint point) {
		Client c = Static.getClient();
		WorldPoint pla = Players.getLocal().getWorldLocation();
		return WorldPoint.toLocalInstance(c, point.toWorld())
			.stream()
			.min(Comparator.comparingInt((wp) -> wp.distanceTo2D(pla)))
			.orElse(null);
	}

	public int getAttackRange() {
		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);

		if (weapon == null) {
			return 1;
		}

		String name = weapon.getName().toLowerCase();

		if (name.contains(strings[constants[27]])) {
			return 5;
		} else if (name.contains(strings[constants[23]]) || name.contains(strings[constants[5]]) || name.contains(strings[constants[30]]) || name.contains(strings[constants[31]])) {
			return 8;
		} else if (name.contains(strings[constants[32]]) || name.contains(strings[constants[34]]) || name.contains(strings[constants[33]])) {
			return 10;
		} else {
			WeaponStyle style = WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
			return style == WeaponStyle.MELEE ? 1 : 5;
		}
	}

	/**
	 * A* search between two tiles of the scene. The search stops once the open queue
	 * holds more than {@link #MAX_QUEUE_SIZE} tiles.
	 *
	 * @param source The source tile for the path finding algorithm
	 * @param target The target tile for path building
	 * @param condition A path is updated/created only if this returns true. The search is still subject to other obstruction
	 * @return the path from source to target, or an empty list if no path to the target was found
	 */
	private List<WorldPoint> findPath(WorldPoint source, WorldPoint target, Predicate<WorldPoint> condition) {
		Map<WorldPoint, WorldPoint> cameFrom = new HashMap<>();
		Map<WorldPoint, Integer> costs = new HashMap<>();

		PriorityQueue<WorldPoint> queue = new PriorityQueue<>(Comparator.comparingInt(k -> costs.get(k) + k.distanceTo(target)));
		Set<WorldPoint> visited = new HashSet<>();
		queue.add(source);
		costs.put(source, 0);
		while (!queue.isEmpty()) {
			if (queue.size() > MAX_QUEUE_SIZE) {
				break;
			}

			WorldPoint node = queue.poll();
			visited.add(node);

			if (target.equals(node)) {
				break;
			}

			for (WorldPoint neighbor : node.createWorldArea(2).toWorldPointList()) {
				if (visited.contains(neighbor) || !neighbor.isInScene(client) || !condition.test(neighbor)) {
					continue;
				} else if (Reachable.isObstacle(neighbor)) {
					continue;
				}

				int g = costs.get(node) + 1;

				if (costs.containsKey(neighbor) && costs.get(neighbor) < g) {
					continue;
				}

				if (!neighbor.isInScene(client)) {
					continue;
				} else if (neighbor.equals(node)) {
					continue;
				} else if (!condition.test(neighbor)) {
					continue;
				} else if (!Reachable.isWalkable(neighbor)) {
					continue;
				}

				costs.put(neighbor, g);
				cameFrom.put(neighbor, node);
				queue.remove(neighbor);
				queue.add(neighbor);
			}
		}

		if (!cameFrom.containsKey(target)) {
			return Collections.emptyList();
		}

		List<WorldPoint> path = new LinkedList<>();

		WorldPoint at = target;
		while (!at.equals(source)) {
			path.add(at);
			if (cameFrom.containsKey(at)) {
				at = cameFrom.get(at);
			} else {
				break;
			}
		}

		path.add(source);

		Collections.reverse(path);

		return path;
	}

	public void moveTo(WorldPoint target, Predicate<WorldPoint> allowed) {
		if (!Reachable.isWalkable(target)) {
			return;
		}

		WorldPoint pla = Players.getLocal().getWorldLocation();
		if (!allowed.test(pla)) {
			Movement.setDestination(target);
			return;
		}

		List<WorldPoint> path = findPath(pla, target, allowed);
		// the first entry of the path is the player's own tile
		if (path.size() <= 1) {
			Movement.setDestination(target);
		} else {
			Movement.setDestination(path.get(1));
		}
	}

	public NPC getNearestNpc() {
		return NPCs.getNearest(11761, 11762, 11763, 11764);
	}

	public boolean hasNearestNpc() {
		return getNearestNpc() != null;
	}

	// Clears the path cache outside of instances; otherwise reports whether one of the tracked regions is loaded
	public boolean clearPathCacheIfInstanced() {
		if (!Static.getClient().isInInstancedRegion()) {
			pathCache.clear();
			return false;
		} else if (!isInRegionOfInterest() && !isInMapRegion(15698) && !isInMapRegion(14674) && !isInMapRegion(14162)) {
			return false;
		}

		return true;
	}

	private final Map<WorldPoint, WorldPoint> pathCache = new HashMap<>();

	private static int[] constants;

	private static void initIntConstants() {
		constants = new int[49];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 1683;
		constants[3] = 6099;
		constants[4] = 14361;
		constants[5] = 5;
		constants[6] = 51;
		constants[7] = 30;
		constants[8] = 2;
		constants[9] = 27341;
		constants[10] = 27339;
		constants[11] = 300;
		constants[12] = 375;
		constants[13] = 750;
		constants[14] = 500;
		constants[15] = 1000;
		constants[16] = 27291;
		constants[17] = 14160;
		constants[18] = 15698;
		constants[19] = 14674;
		constants[20] = 14162;
		constants[21] = 15696;
		constants[22] = 15184;
		constants[23] = 4;
		constants[24] = 11761;
		constants[25] = 11762;
		constants[26] = 11763;
		constants[27] = 3;
		constants[28] = 11764;
		constants[29] = 9685;
		constants[30] = 6;
		constants[31] = 7;
		constants[32] = 8;
		constants[33] = 10;
		constants[34] = 9;
		constants[35] = 11;
		constants[36] = 12;
		constants[37] = 13;
		constants[38] = 14;
		constants[39] = 15;
		constants[40] = 16;
		constants[41] = 17;
		constants[42] = 18;
		constants[43] = 19;
		constants[44] = 20;
		constants[45] = 21;
		constants[46] = 22;
		constants[47] = 23;
		constants[48] = 24;
	}

	private static String[] strings;

	private static void initStringConstants() {
		strings = new String[constants[48]];
		strings[constants[0]] = decryptDes("", "");
		strings[constants[1]] = decryptDes("", "");
		strings[constants[8]] = xorDecode("", "");
		strings[constants[27]] = decryptDes("", "");
		strings[constants[23]] = decryptDes("", "");
		strings[constants[5]] = decryptBlock("", "");
		strings[constants[30]] = xorDecode("", "");
		strings[constants[31]] = decryptDes("", "");
		strings[constants[32]] = decryptBlock("", "");
		strings[constants[34]] = decryptBlock("", "");
		strings[constants[33]] = decryptBlock("", "");
		strings[constants[35]] = decryptDes("", "");
		strings[constants[36]] = decryptBlock("", "");
		strings[constants[37]] = decryptBlock("", "");
		strings[constants[38]] = decryptBlock("", "");
		strings[constants[39]] = xorDecode("", "");
		strings[constants[40]] = decryptBlock("", "");
		strings[constants[41]] = xorDecode("", "");
		strings[constants[42]] = decryptBlock("", "");
		strings[constants[43]] = decryptDes("", "");
		strings[constants[44]] = xorDecode("", "");
		strings[constants[45]] = decryptDes("", "");
		strings[constants[46]] = xorDecode("", "");
		strings[constants[47]] = decryptDes("", "");
	}

	static {
		  initIntConstants();
		  initStringConstants();
	}

	private static boolean lessThan(int argIn1, int argIn2) {
		if (argIn1 < argIn2) {
			return true;
		} else {
			return false;
		}
	}

	private static String decryptDes(String cipherTextBase64, String keyBase64) {
		try {
			String cipherTextBase64Nemo = cipherTextBase64;
			byte[] cipherText = Base64.getDecoder().decode(cipherTextBase64Nemo.getBytes(StandardCharsets.UTF_8));

			MessageDigest digest = MessageDigest.getInstance("");

			String keyBase64Nemo = keyBase64;
			byte[] keyHash = digest.digest(keyBase64Nemo.getBytes(StandardCharsets.UTF_8));

			byte[] key = Arrays.copyOf(keyHash, constants[32]);

			SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
			Cipher desCipher = Cipher.getInstance("DES");
			desCipher.init(constants[8], secretKey);

			byte[] plainText = desCipher.doFinal(cipherText);

			String string = new String(plainText, StandardCharsets.UTF_8);

			return string;

		} catch (Exception f) {
			f.printStackTrace();
			return null;
		}
	}

	private static String decryptBlock(String cipherTextBase64, String keyBase64) {
		try {
			String cipherTextBase64Nemo = cipherTextBase64;
			byte[] cipherText = Base64.getDecoder().decode(cipherTextBase64Nemo.getBytes(StandardCharsets.UTF_8));

			MessageDigest digest = MessageDigest.getInstance("");

			String keyBase64Nemo = keyBase64;
			byte[] keyHash = digest.digest(keyBase64Nemo.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec secretKey = new SecretKeySpec(keyHash, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[8], secretKey);

			byte[] plainText = cipher.doFinal(cipherText);

			String string = new String(plainText, StandardCharsets.UTF_8);

			return string;

		} catch (Exception f) {
			f.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String base64Encrypted, String base64Key) {
		base64Encrypted = new String(Base64.getDecoder().decode(base64Encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder s = new StringBuilder();
		char[] keyChar = base64Key.toCharArray();
		int keyPointer = 0;
		char[] arrayOfChar;
		int j = (arrayOfChar = base64Encrypted.toCharArray()).length;

		for (int i = 0; lessThan(i, j); i++) {
			char c = arrayOfChar[i];
			s.append((char) (c ^ keyChar[keyPointer % keyChar.length]));
			keyPointer++;
		}

		String string = String.valueOf(s);

		return string;
	}

}
