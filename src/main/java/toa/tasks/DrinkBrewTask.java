package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking brew", priority = 100)
public class DrinkBrewTask extends BaseTOATask
{
	private static final String ACTION = decrypt("", "");
	private static final String NAME_PART = desDecrypt("", "");

	private final ItemTracker actions;
	private final SquireAutoTOA autoToa;

	@Inject
	protected DrinkBrewTask(Client client, ItemTracker actions, SquireAutoTOA autoToa)
	{
		super(client);
		this.actions = actions;
		this.autoToa = autoToa;
	}

	@Override
	public boolean run()
	{
		if (autoToa.isActive())
		{
			return false;
		}

		Item brew = Inventory.getFirst(item -> ItemGroup.NECTAR.contains(item.getId()) || item.getName().contains(NAME_PART));
		if(brew == null) {
			return false;
		}

		if (!inWardensRoom() && Inventory.getFirst(27291) != null
			&& Combat.getSpecEnergy() > 70 && Combat.getCurrentHealth() > 40)
		{
			return false;
		}

		boolean useCheck = hasNearestNpc() && Combat.getCurrentHealth() < 80
			|| actions.shouldEngage();
		if (actions.isCooldownReady() && useCheck)
		{
			brew.interact(ACTION);
			actions.markActionTick();
			return true;
		}

		return false;
	}

	private static String decrypt(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String desDecrypt(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
