package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating Food", priority = 250)
public class EatFood extends BaseTOATask {

	private final SquireAutoTOA autoToa;
	private final ItemTracker context;

	// Base64-decodes the input and XORs it with the repeating key
	private static final String xorDecode(final String encoded, final String key) {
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

	@Override
	public boolean run() {
		if (isNonZero(this.autoToa.isActive() ? 1 : 0)) {
			return CONSTANTS[0] != 0;
		}
		if (isZero(client.isInInstancedRegion() ? 1 : 0)) {
			return CONSTANTS[0] != 0;
		}
		if (isNonZero(this.context.isSecondaryCooldownReady() ? 1 : 0) && !isZero(this.context.isHealthLow() ? 1 : 0)) {
			final Item food = Inventory.getFirst(item -> {
				final String action = EatFood.STRINGS[CONSTANTS[1]];
				return item.hasAction(given -> action.equals(given));
			});
			if (isNotNull(food)) {
				this.context.markSecondaryTick();
				food.interact(EatFood.STRINGS[CONSTANTS[0]]);
				return CONSTANTS[1] != 0;
			}
			return CONSTANTS[0] != 0;
		}
		else {
			return CONSTANTS[0] != 0;
		}
	}

	private static void initStrings() {
		(EatFood.STRINGS = new String[CONSTANTS[2]])[CONSTANTS[0]] = xorDecode("", "");
		EatFood.STRINGS[CONSTANTS[1]] = xorDecode("", "");
	}

	private static void initConstants() {
		(EatFood.CONSTANTS = new int[3])[0] = 0;
		EatFood.CONSTANTS[1] = 1;
		EatFood.CONSTANTS[2] = 2;
	}

	@Inject
	protected EatFood(final Client client, final ItemTracker itemTracker, final SquireAutoTOA autoToa) {
		super(client);
		this.context = itemTracker;
		this.autoToa = autoToa;
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	private static int[] CONSTANTS;

	static {
		initConstants();
		initStrings();
	}

	private static String[] STRINGS;

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}
}
