package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving off poison", priority = 30)
public class MoveOffPoisonTask extends ZebakTask
{
	@Inject
	protected MoveOffPoisonTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean takeStep()
	{
		Player local = Players.getLocal();
		Set<WorldPoint> poisonTiles = getTargetObjects()
				.stream()
				.map(Locatable::getWorldLocation)
				.collect(Collectors.toSet());
		if (isNonZero(poisonTiles.isEmpty() ? 1 : 0))
		{
			return false;
		}
		if (isNonZero(poisonTiles.stream().noneMatch(x -> x.equals(local.getWorldLocation())) ? 1 : 0))
		{
			return false;
		}
		Log.info(logMessages[0]);
		WorldPoint closest = local.getWorldArea()
				.offset(2)
				.toWorldPointList()
				.stream()
				.filter(x -> poisonTiles.stream().noneMatch(y -> y.equals(x)))
				.min(Comparator.comparingInt(a -> a.distanceTo2D(local.getWorldLocation())))
				.orElse(null);
		if (isNull(closest))
		{
			return false;
		}
		Movement.setDestination(findPathTile(
				local.getWorldLocation(),
				closest,
				x -> isZero(poisonTiles.contains(x) ? 1 : 0)
		));
		return true;
	}

	private static String[] logMessages;
	private static int[] constants;

	private static boolean isNonZero(int i)
	{
		return i != 0;
	}

	// Decodes an encrypted string constant with the given key
	private static String decryptDes(String s, String b)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest
							.getInstance("MD5")
							.digest(b.getBytes(StandardCharsets.UTF_8)),
							constants[3]
					),
					"DES"
			);
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[1], keySpec);

			return new String(
					cipher.doFinal(Base64
							.getDecoder()
							.decode(s.getBytes(StandardCharsets.UTF_8))
					), StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static void initLogMessages()
	{
		logMessages = new String[constants[2]];
		logMessages[constants[0]] = decryptDes(
				"F7MQnmZCWa03NqwNcv8DTDk+jXKyN9h5ok5LQAfvRCs=",
				"CxzGK"
		);
	}

	private static boolean isZero(int i)
	{
		return i == 0;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static void initConstants()
	{
		constants[0] = 0;

		constants[1] = 2;

		constants[2] = 1;

		constants[3] = 8;
	}

	static
	{
		constants = new int[4];
		initConstants();
		initLogMessages();
	}
}
