package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

public abstract class AbstractWardenTask extends TaskBase
{

	protected final TaskServices services;
	protected static final int PUZZLE_REGION = 14162;

	protected AbstractWardenTask(Client client, GearSwapper gearSwapper, TOAConfig config, TaskServices services)
	{
		super(client, gearSwapper, config);
		this.services = services;
	}

	public abstract int getCurrentStep();

	public abstract boolean takeStep();

	@Override
	public boolean isRoomActive()
	{
		return !isSolved();
	}

	@Override
	public int getRegionId()
	{
		return PUZZLE_REGION;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		return config.rangedP2Warden();
	}

	public boolean isSolved()
	{
		return false;
	}

	@Override
	public boolean interactNearestObject()
	{
		TileObject o = TileObjects.getNearest(decryptBlowfish("t1ZIVDbtm4U=", "ZWaxS"));

		if ((o != null) && (!((Reachable.isInteractable(o) ? 1 : 0) == 0)))
		{
			o.interact(decryptDes("j0vRV4TvyJb6FwyzrUGdog==", "IwaHn"));
			return true;
		}

		return false;
	}

	@Override
	public boolean execute()
	{
		TileObject barr = TileObjects.getNearest(o -> o.getName().equals(decodeXor("FyUnNy0wNg==", "UDUED"))
			&& o.hasAction(decodeXor("KDYMBwxUEwQXFA==", "yCedg"))
			&& (o.getWorldX() > client.getLocalPlayer().getWorldX()));

		if (barr != null)
		{
			barr.interact(decryptDes("tpWrgXwl7kYScMlLupVbQg==", "OJhhQ"));
			return true;
		}
		TileObject path = TileObjects.getNearest(o -> o.getId() == 45335 && o.getWorldX() > client.getLocalPlayer().getWorldX());

		if (path == null)
		{
			return false;
		}
		// Look for a second object of the same id in the same column
		TileObject path2 = TileObjects.getNearest(o -> o.getId() == 45335 && o.getWorldX() == path.getWorldX() && o != path);

		if (path2 == null)
		{
			Log.info(decodeXor("PwQnEB0VSyQJUwYEcRocHxs9HAcXD3EBU09LKgQ=", "rkQys"), path.getWorldX());
			services.setPathX(path.getWorldX());
		}

		if (getCurrentStep() <= services.getStep())
		{
			return false;
		}

		return this.takeStep();
	}

	@Override
	public void reset()
	{
		services.reset();
	}

	private static String decryptBlowfish(String encryptedData, String secretKey)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encryptedData, String secretKey)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(
				Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secretKey.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String encryptedData, String secretKey)
	{
		encryptedData = new String(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char k[] = secretKey.toCharArray();
		int j = 0;
		for (char c : encryptedData.toCharArray())
		{
			result.append((char) (c ^ k[j % k.length]));
			j++;
		}
		return String.valueOf(result);
	}

}
