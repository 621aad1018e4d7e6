package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dropping unnecessary supplies", priority = 10)
public class DropSupplies extends BaseTOATask {

	// Base64-decodes the input and XORs it with the repeating key
	private static final String xorDecode(String encoded, String key) {
		final byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
		final String decoded = new String(decodedBytes, StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int n = CONSTANTS[0];
		final char[] chars;
		final int length = (chars = decoded.toCharArray()).length;
		for (int i = CONSTANTS[0]; isLess(i, length); ++i) {
			final char c = chars[i];
			sb.append((char)(c ^ keyChars[n % keyChars.length]));
			++n;
		}
		return String.valueOf(sb);
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	// Decrypts the Base64 input with a key derived from the digest of the key string
	private static final String cipherDecode(String encoded, String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(CONSTANTS[1], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isNotPositive(final int n) {
		return n <= 0;
	}

	private static void initConstants() {
		(CONSTANTS = new int[9])[0] = 0;
		CONSTANTS[1] = 2;
		CONSTANTS[2] = 1;
		CONSTANTS[3] = 3;
		CONSTANTS[4] = 4;
		CONSTANTS[5] = 5;
		CONSTANTS[6] = 6;
		CONSTANTS[7] = 7;
		CONSTANTS[8] = 8;
	}

	private final ItemTracker context;

	static {
		initConstants();
		initStrings();
	}

	@Inject
	protected DropSupplies(final Client client, final ItemTracker itemTracker) {
		super(client);
		this.context = itemTracker;
	}

	@Override
	public boolean run() {
		if (isNonZero(this.inWardensRoom() ? 1 : 0) && !isNotPositive(this.getTargetNpcId())) {
			if (isGreater(Inventory.getFreeSlots(), CONSTANTS[1])) {
				return CONSTANTS[0] != 0;
			}
			if (isNonZero(Inventory.contains(item -> item.getName().toLowerCase().contains(STRINGS[CONSTANTS[7]])) ? 1 : 0)) {
				Inventory.getFirst(item -> item.getName().toLowerCase().contains(STRINGS[CONSTANTS[6]])).interact(STRINGS[CONSTANTS[0]]);
				return CONSTANTS[2] != 0;
			}
			for (final ItemName itemName : ItemName.values()) {
				final Item potion = Inventory.getFirst(item -> item.getName().toLowerCase().contains(itemName.getName().toLowerCase()));
				if (isNotNull(potion)) {
					potion.interact(STRINGS[CONSTANTS[2]]);
					return CONSTANTS[2] != 0;
				}
			}
			final Item tears = Inventory.getFirst(item -> ItemGroup.TEARS_OF_ELIDINIS.contains(item.getId()));
			if (isPositive(this.context.getItemCounts().getOrDefault(ItemGroup.AMBROSIA, CONSTANTS[0])) && isNotNull(tears) && isNonZero(this.context.isCooldownReady() ? 1 : 0) && isZero(Inventory.contains(item -> ItemGroup.AMBROSIA.contains(item.getId())) ? 1 : 0)) {
				tears.interact(isLess(Prayers.getPoints(), Skills.getLevel(Skill.PRAYER)) ? STRINGS[CONSTANTS[1]] : STRINGS[CONSTANTS[3]]);
				sleep(CONSTANTS[4]);
				return CONSTANTS[2] != 0;
			}
			final Item nectar = Inventory.getFirst(item -> ItemGroup.NECTAR.contains(item.getId()));
			if (isPositive(this.context.getItemCounts().getOrDefault(ItemGroup.AMBROSIA, CONSTANTS[0])) && isNonZero(this.context.isCooldownReady() ? 1 : 0) && isZero(Inventory.contains(item -> ItemGroup.AMBROSIA.contains(item.getId())) ? 1 : 0)) {
				if (isNull(nectar)) {
					return CONSTANTS[0] != 0;
				}
				nectar.interact(isPositive(Combat.getMissingHealth()) ? STRINGS[CONSTANTS[4]] : STRINGS[CONSTANTS[5]]);
				sleep(CONSTANTS[4]);
				return CONSTANTS[2] != 0;
			}
			else {
				return CONSTANTS[0] != 0;
			}
		}
		else {
			return CONSTANTS[0] != 0;
		}
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static String[] STRINGS;

	private static void initStrings() {
		(STRINGS = new String[CONSTANTS[8]])[CONSTANTS[0]] = cipherDecode("", "");
		DropSupplies.STRINGS[CONSTANTS[2]] = xorDecode("", "");
		DropSupplies.STRINGS[CONSTANTS[1]] = xorDecode("", "");
		DropSupplies.STRINGS[CONSTANTS[3]] = xorDecode("", "");
		DropSupplies.STRINGS[CONSTANTS[4]] = xorDecode("", "");
		DropSupplies.STRINGS[CONSTANTS[5]] = xorDecode("", "");
		DropSupplies.STRINGS[CONSTANTS[6]] = cipherDecode("", "");
		DropSupplies.STRINGS[CONSTANTS[7]] = xorDecode("", "");
	}

	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}

	private static boolean isPositive(final int n) {
		return n > 0;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static int[] CONSTANTS;

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}
}
