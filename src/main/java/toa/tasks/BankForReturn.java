package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;

@TaskDesc(name = "Banking to go back in", priority = 10, blocking = true)
public class BankForReturn extends GatedTask {
	
	@Inject
	protected BankForReturn(Client client, TOAConfig config) {
		super(client, config);
	}
	
	@Override
	public boolean isComplete() {
		var loadout = this.config.loadout().selected(BankLoadout.class);
		
		if (!loadout.needsToBank()) {
			Log.info(stringConstants[intConstants[0]]);
			return false;
		}
		
		if (Bank.isPinWindowOpen()) {
			Log.info(stringConstants[intConstants[1]]);
			return false;
		}
		
		if (!Bank.isOpen()) {
			var bank = TileObjects.getNearest(stringConstants[intConstants[2]]);
			if (bank == null)
				return false;
			
			bank.interact(stringConstants[intConstants[3]]);
			return true;
		}
		
		if (!BankLoadouts.withdrawWithRetries(loadout, intConstants[4])) {
			Log.info(stringConstants[intConstants[5]]);
			return false;
		}
		
		return true;
	}

	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		initIntConstants();
		initStringConstants();
	}

	private static String xorDecode(String str, String str2) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder sb = new StringBuilder();
		char[] keyArray = str2.toCharArray();

		int keyIndex = intConstants[0];
		for (final char c : str.toCharArray()) {
			sb.append((char) (c ^ keyArray[keyIndex++ % keyArray.length]));
		}

		String result = String.valueOf(sb);
		return result;
	}

	private static String decryptCipher(String str, String str2) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), "");

			Cipher instance = Cipher.getInstance("");
			instance.init(intConstants[2], secretKeySpec);
			String s = new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

			return s;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String str, String str2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), intConstants[6]),
					"DES"
			);

			final Cipher instance = Cipher.getInstance("DES");
			instance.init(intConstants[2], secretKeySpec);

			final byte[] decode = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
			final String s = new String(instance.doFinal(decode), StandardCharsets.UTF_8);
			return s;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static void initIntConstants() {
		intConstants = new int[7];
		intConstants[0] =  (56 ^ 47 ^ (93 ^ 101)) & (117 + 107 - 220 + 170 ^ 107 + 13 - -7 + 2 ^ -1);
		intConstants[1] = 0 + 1;
		intConstants[2] = 1 + 1;
		intConstants[3] = 2 + 1;
		intConstants[4] = 112 ^ 117;
		intConstants[5] = (90 ^ 27) ^ (18 ^ 87);
		intConstants[6] = 121 ^ 113;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[4]];
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[1]] = decryptCipher("", "");
		stringConstants[intConstants[2]] = xorDecode("", "");
		stringConstants[intConstants[3]] = decryptDes("", "");
		stringConstants[intConstants[5]] = xorDecode("", "");
	}
}
