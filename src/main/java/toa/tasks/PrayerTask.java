package toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

public abstract class PrayerTask extends Task
{
	public static final int idlePoseAnimation = 5538;
	protected final SquireAutoTOA autoToa;
	private static String[] decodedStrings;
	protected final TOAConfig config;

	// Decoded once when the class loads
	static
	{
		decodedStrings = new String[3];
		decodedStrings[0] = decryptDes("", "");
		decodedStrings[1] = decryptXor("", "");
		decodedStrings[2] = decryptWithDigestKey("", "");
	}

	public PrayerTask(SquireAutoTOA autoToa, TOAConfig config)
	{
		this.autoToa = autoToa;
		this.config = config;
	}

	public abstract PrayerSwitchStyle getPrayerMode();

	public abstract List<Prayer> getPrayers();

	public abstract int getRegionId();

	public abstract boolean isBusy();

	private boolean inTargetRegion()
	{
		for (int region : Static.getClient().getMapRegions())
		{
			if (region == getRegionId())
			{
				return true;
			}
		}
		return false;
	}

	public abstract boolean shouldPray();

	@Override
	public boolean run()
	{
		if (!inTargetRegion() || getPrayerMode() == PrayerSwitchStyle.NONE || !isBusy())
		{
			return false;
		}

		if (Players.getLocal().getPoseAnimation() == idlePoseAnimation || Prayers.getPoints() == 0)
		{
			disableAllPrayers();
			return false;
		}

		List<Prayer> prayers = getPrayers();

		if (!shouldPray())
		{
			disableAllPrayers();
			return false;
		}
		// Add rapid heal while hitpoints are above the base level
		if (Combat.getCurrentHealth() > Skills.getLevel(Skill.HITPOINTS))
		{
			prayers = new ArrayList<>(prayers);
			prayers.add(Prayer.RAPID_HEAL);
		}
		if (getPrayerMode() == PrayerSwitchStyle.FLICK)
		{
			Prayers.flick(prayers);
		}
		else
		{
			for (Prayer prayer : prayers)
			{
				if (!Prayers.isEnabled(prayer))
				{
					Prayers.toggle(prayer);
				}
			}
		}

		return true;
	}

	public Prayer getPrayerForWeapon()
	{
		Client client = Static.getClient();
		final ItemContainer equipment = client.getItemContainer(InventoryID.EQUIPMENT);
		if (equipment == null)
		{
			return config.meleePrayer().getPrayer();
		}
		final Item weapon = equipment.getItem(EquipmentInventorySlot.WEAPON.getSlotIdx());
		if (weapon != null)
		{
			final WeaponStyle style = WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
			switch (style)
			{
				case MELEE:
					return config.meleePrayer().getPrayer();
				case RANGE:
					return config.rangePrayer().getPrayer();
				case MAGIC:
					return config.magePrayer().getPrayer();
			}
		}
		final Widget attackStyle = Widgets.get(Combat.getAttackStyle().getWidgetInfo());
		if (attackStyle != null)
		{
			final String[] actions = attackStyle.getActions();
			if (actions != null && actions.length == 1)
			{
				final String action = actions[0];
				if (action.equals(decodedStrings[0]))
				{
					return config.rangePrayer().getPrayer();
				}
				if (action.equals(decodedStrings[1]) || action.equals(decodedStrings[2]))
				{
					return config.magePrayer().getPrayer();
				}
			}
		}
		return config.meleePrayer().getPrayer();
	}

	private Prayer pickDefaultPrayer()
	{
		if (Skills.getLevel(Skill.PRAYER) >= 60 && Vars.getVarp(3909) != 0)
		{
			return (Skills.getLevel(Skill.PRAYER) >= 70 ? Prayer.PIETY : Prayer.CHIVALRY);
		}
		return Prayer.ULTIMATE_STRENGTH;
	}

	private static void disableAllPrayers()
	{
		Prayers.disableAll();
	}

	private void clickPrayer(Prayer prayer)
	{
		Widget widget = Widgets.get(prayer.getWidgetInfo());
		if (widget == null)
		{
			return;
		}
		WidgetPackets.widgetFirstOption(widget);
	}

	public boolean activatePrayers(List<Prayer> prayers, boolean fast)
	{
		boolean clicked = false;
		for (Prayer prayer : prayers)
		{
			if (Prayers.isEnabled(prayer) || fast)
			{
				Widget widget = Widgets.get(prayer.getWidgetInfo());
				if (widget == null)
				{
					continue;
				}
				WidgetPackets.widgetFirstOption(widget);
			}
			else if (!Prayers.isEnabled(prayer))
			{
				clicked = true;
			}
		}
		return clicked;
	}

	public boolean activateProtection(List<Prayer> prayers)
	{
		Map<Prayer, Prayer> mappedPrayers = new HashMap<>();
		for (Prayer prayer : Prayer.values())
		{
			if (!prayers.contains(prayer) && Prayers.isEnabled(prayer))
			{
				clickPrayer(prayer);

				switch (prayer)
				{
					case THICK_SKIN:
						mappedPrayers.put(Prayer.PROTECT_FROM_MAGIC, prayer);
						mappedPrayers.put(Prayer.PROTECT_FROM_MISSILES, prayer);
						continue;

					case CLARITY_OF_THOUGHT:
						mappedPrayers.put(Prayer.PROTECT_FROM_MELEE, prayer);
						mappedPrayers.put(Prayer.PROTECT_FROM_MAGIC, prayer);
						continue;

					case ROCK_SKIN:
						mappedPrayers.put(Prayer.PROTECT_FROM_MELEE, prayer);
						mappedPrayers.put(Prayer.PROTECT_FROM_MISSILES, prayer);
						continue;

					case SHARP_EYE:
					case MYSTIC_WILL:
					case STEEL_SKIN:
						mappedPrayers.put(Prayer.RIGOUR, prayer);
						mappedPrayers.put(Prayer.EAGLE_EYE, prayer);
						mappedPrayers.put(Prayer.AUGURY, prayer);
						continue;

					case HAWK_EYE:
						mappedPrayers.put(Prayer.PIETY, prayer);
						mappedPrayers.put(Prayer.AUGURY, prayer);
						continue;

					case MYSTIC_LORE:
						mappedPrayers.put(Prayer.PIETY, prayer);
						mappedPrayers.put(Prayer.RIGOUR, prayer);
						continue;
				}
			}
		}

		if (activatePrayersWithMap(prayers, false, mappedPrayers))
		{
			sleep(1);
		}
		activatePrayersWithMap(prayers, true, mappedPrayers);

		return true;
	}

	private boolean activatePrayersWithMap(List<Prayer> prayers, boolean fast,
										   Map<Prayer, Prayer> mappedPrayers)
	{
		boolean clicked = false;
		for (Prayer prayer : prayers)
		{
			if (prayer == Prayer.PROTECT_ITEM)
			{
				continue;
			}

			if (!fast && mappedPrayers.containsKey(prayer))
			{
				continue;
			}

			if (Prayers.isEnabled(prayer) || fast)
			{
				clickPrayer(prayer);
			}
			else if (!Prayers.isEnabled(prayer))
			{
				clicked = true;
			}
		}

		return clicked;
	}

	private static String decryptWithDigestKey(String encoded, String key)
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

	private static String decryptDes(String encoded, String key)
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

	private static String decryptXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}
}
