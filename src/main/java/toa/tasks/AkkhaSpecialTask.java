package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Queue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Solving memory puzzle", priority = 200, blocking = true)
public class AkkhaSpecialTask extends TaskBase
{
	private final SpawnTracker spawnTracker;

	@Inject
	protected AkkhaSpecialTask(Client client, GearSwapper gearSwapper, TOAConfig config, SpawnTracker spawnTracker)
	{
		super(client, gearSwapper, config);
		this.spawnTracker = spawnTracker;
	}

	@Override
	public boolean execute()
	{
		if (isNotNull(getAkkha()))
		{
			return false;
		}

		Queue<ObjectAlert> alerts = spawnTracker.getQueue();

		if (isTrue(alerts.isEmpty() ? 1 : 0))
		{
			return false;
		}

		ObjectAlert alert = alerts.peek();

		WorldPoint markedTile = alert.getWorldPoint(client);
		if (isNull(markedTile))
		{
			return false;
		}

		WorldPoint local = Players.getLocal().getWorldLocation();
		boolean onTile = lessOrEqual(markedTile.distanceTo(local), 1)
			&& isTrue(NPCs.getAll(npc -> isNotNull(npc.getName())
			&& isTrue(npc.getName().toLowerCase().contains(strings[1]) ? 1 : 0) && isTrue(npc.getWorldLocation().equals(local) ? 1 : 0)).isEmpty() ? 1 : 0);

		if (onTile)
		{
			return true;
		}

		if (isZero(Movement.isRunEnabled() ? 1 : 0))
		{
			Movement.toggleRun();
		}

		try {
			walkTo(markedTile);
		} catch (NullPointerException e) {
			Log.info(strings[0]);
			e.printStackTrace();
			Movement.setDestination(markedTile);
		}
		return true;
	}

	@Override
	public void reset()
	{
		spawnTracker.getQueue().clear();
	}

	private static boolean lessOrEqual(int a, int b)
	{
		return a <= b;
	}

	private static boolean isZero(int i)
	{
		return i == 0;
	}

	private static boolean isTrue(int i)
	{
		return i != 0;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean isNotNull(Object o)
	{
		return o != null;
	}

	static {
		initConstants();
		initStrings();
	}

	private static String[] strings;
	private static int[] constants;

	private static void initConstants()
	{
		constants = new int[3];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 170 ^ 168;
	}

	private static void initStrings()
	{
		strings = new String[2];
		strings[0] = decrypt("", "");
		strings[1] = decrypt("", "");
	}

	private static String decrypt(String ciphertext, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
}
