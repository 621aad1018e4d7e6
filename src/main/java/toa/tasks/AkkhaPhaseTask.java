package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Skipping Akkha DPS", priority = 150, blocking = true, register = true)
public class AkkhaPhaseTask extends TaskBase
{
	private boolean active;
	private int tickCount;

	@Inject
	protected AkkhaPhaseTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		ObjectAlert alert = getCurrentAlert();

		if (isNull(alert))
		{
			return false;
		}

		WorldPoint markedTile = alert.getWorldPoint(client);

		NPC spawn = NPCs.getNearest(markedTile, npc -> isTrue(npc.getName().equals(strings[0]) ? 1 : 0) && lessThan(npc.getWorldLocation().distanceTo(markedTile), 6));
		if (isNotNull(spawn) && !isTrue(spawn.isDead() ? 1 : 0))
		{
			NPC orbs = NPCs.getNearest(npcId);
			if (isNotNull(orbs) && !equal(orbs.getHealthRatio(), -1))
			{
				NPC target = getAkkha();
				if (isNull(target))
				{
					return false;
				}

				if (lessThan(orbs.getHealthRatio() + 5, orbs.getHealthScale())
					&& notEqual(spawn.getAnimation(), idleAnimation))
				{
					return false;
				}

				WorldArea area = spawn.getWorldArea();

				WorldPoint nearest = area.toWorldPointList().stream().min(Comparator.comparingDouble(t -> t.distanceTo2DHypotenuse(markedTile))).orElse(null);

				if (isNull(nearest))
				{
					return false;
				}

				WorldPoint farthest = area.toWorldPointList().stream().max(Comparator.comparingDouble(t -> t.distanceTo2DHypotenuse(markedTile))).orElse(null);

				if (isNull(farthest))
				{
					return false;
				}

				WorldPoint toGo = nearest;
				if (greaterThan(spawn.getAnimationFrame(), 1))
				{
					toGo = farthest;
				}

				Movement.setDestination(toGo);
				return true;
			}
		}

		return false;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	private static boolean notEqual(int a, int b)
	{
		return a != b;
	}

	private static boolean greaterThan(int a, int b)
	{
		return a > b;
	}

	private static boolean equal(int a, int b)
	{
		return a == b;
	}

	private static boolean isTrue(int i)
	{
		return i != 0;
	}

	private static boolean isNotNull(Object o)
	{
		return o != null;
	}

	static {
		initConstants();
		initStrings();
		idleAnimation = 9777;
		npcId = 11805;
	}

	private static String[] strings;
	private static final int idleAnimation;
	private static int[] constants;
	private static final int npcId;

	private static void initConstants()
	{
		constants = new int[8];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 11805;
		constants[3] = -1;
		constants[4] = 5;
		constants[5] = 9777;
		constants[6] = 6;
		constants[7] = 28 ^ 30 ^ 0;
	}

	private static void initStrings()
	{
		strings = new String[1];
		strings[0] = decrypt("", "");
	}

	private static String decrypt(String ciphertext, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[7], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
}
