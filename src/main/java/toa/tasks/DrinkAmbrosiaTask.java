package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking Ambrosia", priority = 105)
public class DrinkAmbrosiaTask extends BaseTOATask
{
	private static final String ACTION = xorDecode("", "");

	private final ItemTracker actions;
	private final SquireAutoTOA autoToa;

	@Inject
	protected DrinkAmbrosiaTask(Client client, ItemTracker actions, SquireAutoTOA autoToa)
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

		if (!inWardensRoom())
		{
			return false;
		}

		if (!actions.isCooldownReady())
		{
			return false;
		}

		// Lower threshold while nectar is still available
		int minHealth = Inventory.contains(item -> ItemGroup.NECTAR.contains(item.getId())) ? 20 : 45;
		if (hasNearestNpc())
		{
			minHealth = 50;
		}
		if (Combat.getCurrentHealth() > minHealth)
		{
			return false;
		}

		Item ambrosia = Inventory.getFirst(item -> ItemGroup.AMBROSIA.contains(item.getId()));
		if(ambrosia == null) {
			return false;
		}

		ambrosia.interact(ACTION);
		actions.markActionTick();
		return true;
	}

	private static String xorDecode(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(out);
	}
}
