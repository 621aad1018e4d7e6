package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing Poison/Venom")
public class CurePoison extends BaseTOATask {

	private final SquireAutoTOA autoToa;
	private final ItemTracker context;

	private static final void initConstants() {
		(CONSTANTS = new int[7])[0] = 0;
		CurePoison.CONSTANTS[1] = 1;
		CurePoison.CONSTANTS[2] = 2;
		CurePoison.CONSTANTS[3] = 3;
		CurePoison.CONSTANTS[4] = 4;
		CurePoison.CONSTANTS[5] = 5;
		CurePoison.CONSTANTS[6] = 6;
	}

	@Override
	public boolean run() {
		if (isZero(this.autoToa.isActive() ? 1 : 0) && !isZero(this.clearPathCacheIfInstanced() ? 1 : 0)) {
			if (isZero(Combat.isPoisoned() ? 1 : 0) && isZero(Combat.isVenomed() ? 1 : 0)) {
				return CurePoison.CONSTANTS[0] != 0;
			}
			if (isNonZero(TileObjects.getAll(object -> (((isZero(object.getName().toLowerCase().contains(CurePoison.STRINGS[CurePoison.CONSTANTS[4]]) ? 1 : 0)
					&& !isNonZero(object.getName().toLowerCase().contains(CurePoison.STRINGS[CurePoison.CONSTANTS[5]]) ? 1 : 0))
					? CurePoison.CONSTANTS[0] : CurePoison.CONSTANTS[1]) & 1) != 0)
					.stream().anyMatch(object -> object.getWorldLocation().equals(Players.getLocal().getWorldLocation())) ? 1 : 0)) {
				return CurePoison.CONSTANTS[0] != 0;
			}
			final Item cure = Inventory.getFirst(item -> (((isZero(item.getName().contains(CurePoison.STRINGS[CurePoison.CONSTANTS[1]]) ? 1 : 0)
					&& isZero(item.getName().contains(CurePoison.STRINGS[CurePoison.CONSTANTS[2]]) ? 1 : 0)
					&& !isNonZero(item.getName().contains(CurePoison.STRINGS[CurePoison.CONSTANTS[3]]) ? 1 : 0))
					? CurePoison.CONSTANTS[0] : CurePoison.CONSTANTS[1]) & 1) != 0);
			if (isNull(cure)) {
				return CurePoison.CONSTANTS[0] != 0;
			}
			cure.interact(CurePoison.STRINGS[CurePoison.CONSTANTS[0]]);
			return CurePoison.CONSTANTS[0] != 0;
		}
		else {
			return CurePoison.CONSTANTS[0] != 0;
		}
	}

	@Inject
	protected CurePoison(final Client client, final SquireAutoTOA autoToa, final ItemTracker itemTracker) {
		super(client);
		this.autoToa = autoToa;
		this.context = itemTracker;
	}

	private static final void initStrings() {
		(STRINGS = new String[CurePoison.CONSTANTS[6]])[CurePoison.CONSTANTS[0]] = cipherDecode("", "");
		CurePoison.STRINGS[CurePoison.CONSTANTS[1]] = cipherDecode("", "");
		CurePoison.STRINGS[CurePoison.CONSTANTS[2]] = xorDecode("", "");
		CurePoison.STRINGS[CurePoison.CONSTANTS[3]] = xorDecode("", "");
		CurePoison.STRINGS[CurePoison.CONSTANTS[4]] = cipherDecode("", "");
		CurePoison.STRINGS[CurePoison.CONSTANTS[5]] = cipherDecode("", "");
	}

	static {
		initConstants();
		initStrings();
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static String[] STRINGS;

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static final String xorDecode(final String encoded, final String key) {
		final byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
		final String decoded = new String(decodedBytes, StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int n = CurePoison.CONSTANTS[0];
		final char[] chars;
		final int length = (chars = decoded.toCharArray()).length;
		for (int i = CurePoison.CONSTANTS[0]; isLess(i, length); ++i) {
			final char c = chars[i];
			sb.append((char)(c ^ keyChars[n % keyChars.length]));
			++n;
		}
		return String.valueOf(sb);
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static int[] CONSTANTS;

	// Decrypts the Base64 input with a key derived from the digest of the key string
	private static final String cipherDecode(final String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(CurePoison.CONSTANTS[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
