package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Escaping water", priority = 50, blocking = true)
public class EscapeWaterTask extends ZebakTask
{
	@Inject
	protected EscapeWaterTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean takeStep()
	{
		if (isNull(getNearestTargetNpc()))
		{
			return false;
		}
		Point point = new Point(30, 30);
		if (!isZero(Reachable.isWalkable(toWorldPoint(point)) ? 1 : 0) || isNonZero(Reachable.isObstacle(toWorldPoint(point)) ? 1 : 0))
		{
			return false;
		}
		TileObject obj = TileObjects.getNearest(objectNames[0]);
		if (isNull(obj))
		{
			return false;
		}
		if (isNotSame(getPhase(), BossAction.ATTACK))
		{
			Movement.setDestination(obj.getWorldLocation());
			return true;
		}
		obj.interact(objectNames[1]);
		return true;
	}

	private static int[] constants;
	private static String[] objectNames;

	private static boolean isNonZero(int i)
	{
		return i != 0;
	}

	static
	{
		constants = new int[4];
		initConstants();
		objectNames = new String[constants[3]];
		objectNames[constants[0]] = decryptBlowfish("i7UkPDyHLFQr/+q4+XaoQw==", "TVQlk");
		objectNames[constants[2]] = decryptBlowfish("SI/hjoTvHa2akePNRCAt0Q==", "zoHIE");
	}

	// Decodes an encrypted string constant with the given key
	private static String decryptBlowfish(String s, String b)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("MD5").digest(b.getBytes(StandardCharsets.UTF_8)),
					"Blowfish"
			);
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[3], keySpec);

			return new String(cipher.doFinal(
					Base64.getDecoder().decode(
							s.getBytes(StandardCharsets.UTF_8)
					)
			), StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean isZero(int i)
	{
		return i == 0;
	}

	private static void initConstants()
	{
		constants[0] = 0;

		constants[1] = 30;

		constants[2] = 1;

		constants[3] = 2;
	}

	private static boolean isNotSame(Object obj, Object obj1)
	{
		return obj != obj1;
	}
}
