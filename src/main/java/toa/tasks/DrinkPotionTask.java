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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking potion", priority = 200)
public class DrinkPotionTask extends BaseTOATask
{
	private static final String ACTION = blowfishDecrypt("", "chmet");

	private final ItemTracker actions;
	private final SquireAutoTOA autoToa;

	@Inject
	protected DrinkPotionTask(Client client, ItemTracker actions, SquireAutoTOA autoToa)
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

		if (!clearPathCacheIfInstanced())
		{
			return false;
		}
		if (Vars.getBit(14344) > 0)
		{
			return false;
		}

		if (!actions.isCooldownReady())
		{
			return false;
		}

		// The outer loop goes over entries for the item equipped in the mainhand
		for (ItemName name : ItemName.forWeapon(Equipment.fromSlot(EquipmentInventorySlot.WEAPON)))
		{

			// The inner loop goes over skills which the item at hand boosts
			for (Skill skill : name.getSkills())
			{
				// Get boost value
				int boost = (int) (0.5 * name.getBoost(skill));
				if (Skills.getLevel(skill) + boost >= Skills.getBoostedLevel(skill))
				{
					Item item = Inventory
						.getFirst(x -> x.getName().startsWith(name.getNamePrefix()));
					if (item != null)
					{
						item.interact(ACTION);
						actions.markActionTick();
						return true;
					}
				}
			}
		}

		return false;
	}

	private static String blowfishDecrypt(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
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
