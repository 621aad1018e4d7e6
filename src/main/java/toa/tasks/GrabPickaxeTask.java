package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Grabbing Pickaxe", priority = 100, blocking = true)
public class GrabPickaxeTask extends ToaTask {

	private static int[] ints;
	private static String[] strings;

	static {
		initInts();
		initStrings();
	}

	@Inject
	protected GrabPickaxeTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	private static String decryptDes2(String encData, String secretKey) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digestOfPassword = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
			byte[] keyBytes = Arrays.copyOf(digestOfPassword, ints[10]);
			SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[4], key);
			byte[] encryptedData = Base64.getDecoder().decode(encData.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedData = cipher.doFinal(encryptedData);
			return new String(decryptedData, StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	private static boolean isNonZero5(int x) {
		return x != 0;
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	private static void initInts() {
		ints = new int[11];
		ints[0] = -(~0x3001 & 0x7593) & (~0x204 & 0x7FFD);
		ints[1] = ((((36 + 43 - 73 + 145) ^ (54 + 76 - -21 + 5)) & ~(4 ^ 70 ^ (0xF4 ^ 0xBD)))) & ((-" ".length()));
		ints[2] = "   ".length();
		ints[3] = " ".length();
		ints[4] = "  ".length();
		ints[5] = (0x84 ^ 0x80);
		ints[6] = (0x9A ^ 0x9F);
		ints[7] = ((((50 + 40 - -38 + 60) ^ (99 + 55 - -19 + 13)))) & ((-" ".length()));
		ints[8] = (((141 ^ 138)));
		ints[9] = (((0xBDFC ^ 0) & ~(0xC60 ^ 0)));
		ints[10] = (((0xAC ^ 0xA4)));
	}

	private static String xorDecode(String s, String k) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = k.toCharArray();
		int keyCharIndex = ints[1];
		char[] originalChars = s.toCharArray();
		int length = originalChars.length;
		for (int i = ints[1]; isLessThan3(i, length); i++) {
			char originalChar = originalChars[i];
			sb.append((char) (originalChar ^ keyChars[keyCharIndex % keyChars.length]));
			keyCharIndex++;
		}
		return String.valueOf(sb);
	}

	private static void initStrings() {
		strings = new String[ints[10]];
		strings[ints[1]] = decryptDes2("", "");
		strings[ints[3]] = decryptDes2("", "");
		strings[ints[4]] = decryptBlob("", "");
		strings[ints[2]] = decryptBlob("", "");
		strings[ints[5]] = xorDecode("", "");
		strings[ints[6]] = decryptBlob("", "");
		strings[ints[7]] = xorDecode("", "");
		strings[ints[8]] = decryptDes2("", "");
	}

	/**
	 * Frees inventory space when the inventory is full, otherwise interacts with the nearest reachable object.
	 */
	@Override
	public boolean interactNearestObject() {
		if (isZero3(Vars.getBit(ints[0]))) {
			return ints[1] != 0;
		}

		TileObject obj = TileObjects.getNearest(o -> isEqual(o.getId(), ints[9]) && isNonZero5(Reachable.isInteractable(o) ? 1 : 0));
		if (isNull7(obj)) {
			return ints[1] != 0;
		}

		if (isNonZero5(Inventory.isFull() ? 1 : 0)) {
			boolean usedSack = ints[1] != 0;
			List<Item> sacks = Inventory.getAll(i -> {
				String s = strings[ints[7]];
				return i.hasAction(s1 -> s.equals(s1)) && i.hasAction(s1 -> strings[ints[8]].equals(s1));
			});

			if (isZero3(sacks.isEmpty() ? 1 : 0)) {
				for (int i = 0; isLessThan3(i, Math.min(ints[2], sacks.size() - ints[3])); i++) {
					sacks.get(i).interact(strings[ints[1]]);
					usedSack = ints[3] != 0;
					Log.info(strings[ints[3]], sacks.get(i).getName());
				}
			}

			if (isNonZero5(usedSack ? 1 : 0)) {
				return ints[3] != 0;
			}

			List<Item> keepers = Inventory.getAll(i -> {
				String s = strings[ints[5]];
				return i.hasAction(s1 -> s.equals(s1)) && i.hasAction(s1 -> strings[ints[6]].equals(s1));
			});

			if (isLessThan3(ints[3], keepers.size())) {
				for (int i = 0; isLessThan3(i, Math.min(ints[2], keepers.size() - ints[3])); i++) {
					keepers.get(i).interact(strings[ints[4]]);
				}
				return ints[3] != 0;
			}
		}

		obj.interact(strings[ints[2]]);
		return ints[3] != 0;
	}

	private static String decryptBlob(String encData, String secretKey) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digestOfPassword = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(ints[4], key);
			byte[] encryptedData = Base64.getDecoder().decode(encData.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedData = cipher.doFinal(encryptedData);
			return new String(decryptedData, StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	private static boolean isLessThan3(int a, int b) {
		return a < b;
	}

	private static boolean isZero3(int value) {
		return value == 0;
	}


	private static boolean isNull7(Object obj) {
		return obj == null;
	}

}
