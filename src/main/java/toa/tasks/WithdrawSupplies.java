package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Withdrawing supplies", priority = 5000, blocking = true)
public class WithdrawSupplies extends BaseTOATask {
	
	private final ItemTracker state;
	
	@Inject
	protected WithdrawSupplies(Client client, ItemTracker state) {
		super(client);
		this.state = state;
	}
	
	@Override
	public boolean run() {
		var supplyContainer = Inventory.getFirst(stringConstants[intConstants[1]]);
		if (supplyContainer == null)
			return false;
		
		if (this.state.getItemCounts().isEmpty()) {
			supplyContainer.interact(stringConstants[intConstants[0]]);
			return true;
		}
		
		if (this.withdrawSupply(ItemGroup.SMELLING_SALTS))
			return true;
		
		var inBoss = this.inWardensRoom();
		if (!inBoss)
			return false;
		
		var isFull = Inventory.isFull();
		var hasLiquidAdrenaline = Inventory.contains(item -> ItemGroup.LIQUID_ADRENALINE.contains(item.getId()));

		if (isFull && !hasLiquidAdrenaline) {
			interactCheapestPrimary((item) -> {
				var name = item.getName().toLowerCase();
				return name.contains(stringConstants[intConstants[5]])
						|| name.contains(stringConstants[intConstants[6]])
						|| name.contains(stringConstants[intConstants[7]]);
			});
		}
		
		if (this.inWardensRoom() &&
			Inventory.getFreeSlots() > 1 &&
			Prayers.anyActive())
			supplyContainer.interact(stringConstants[intConstants[2]]);

		if (this.withdrawSupply(ItemGroup.LIQUID_ADRENALINE))
			return true;
		
		if (this.withdrawSupply(ItemGroup.AMBROSIA))
			return true;
		
		if (this.withdrawSupply(ItemGroup.NECTAR))
			return true;
		
		if (this.withdrawSupply(ItemGroup.SILK_DRESSING))
			return true;
		
		if (this.withdrawSupply(ItemGroup.TEARS_OF_ELIDINIS))
			return true;
		
		return false;
	}
	
	private boolean withdrawSupply(ItemGroup group) {
		var supplyContainer = Inventory.getFirst(stringConstants[intConstants[3]]);
		if (supplyContainer == null)
			return false;
		
		// Nothing of this group is left to take.
		if (state.getItemCounts()
				.getOrDefault(group, 0)
				<= 0)
			return false;
		
		var carried = Inventory.getFirst(item -> group.getItemIds().contains(item.getId()));
			
		// Only restock when none of this group is in the inventory.
		if (carried == null) {
			if (Inventory.isFull())
				return false;
			
			if (getTargetNpcId() > 0)
				return false;
			
			if (state.isTrackedWidgetVisible()) {
				state.consumeItem(group);
				return true;
			}
			
			supplyContainer.interact(stringConstants[intConstants[4]]);
			return true;
		}
		
		return false;
	}

	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		initIntConstants();
		initStringConstants();
	}

	private static String decryptDes(String str, String str2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("").digest(str2.getBytes(StandardCharsets.UTF_8)), intConstants[8]),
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

	private static String xorDecode(String str, String str2) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder sb = new StringBuilder();
		char[] keyArray = str2.toCharArray();

		int keyIndex = intConstants[1];
		for (final char c : str.toCharArray()) {
			sb.append((char) (c ^ keyArray[keyIndex++ % keyArray.length]));
		}

		String result = String.valueOf(sb);
		return result;
	}

	private static void initIntConstants() {
		intConstants = new int[9];
		intConstants[0] = 0 + 1;
		intConstants[1] = (148 ^ 166) & ~(240 ^ 194);
		intConstants[2] = 1 + 1;
		intConstants[3] = 2 + 1;
		intConstants[4] = (13 + 21 - -52 + 94) ^ (34 + 130 - 18 + 30);
		intConstants[5] = (2 ^ 72) ^ (73 ^ 6);
		intConstants[6] = 173 ^ 171;
		intConstants[7] = 160 ^ 167;
		intConstants[8] = 80 ^ 88;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[8]];
		stringConstants[intConstants[1]] = decryptDes("", "");
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[2]] = xorDecode("", "");
		stringConstants[intConstants[3]] = xorDecode("", "");
		stringConstants[intConstants[4]] = xorDecode("", "");
		stringConstants[intConstants[5]] = decryptCipher("", "");
		stringConstants[intConstants[6]] = decryptDes("", "");
		stringConstants[intConstants[7]] = xorDecode("", "");
	}
}
