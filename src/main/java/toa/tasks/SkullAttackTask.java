package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking skulls", priority = 100, blocking = true, register = true)
public class SkullAttackTask extends ToaWardenTask
{
	private boolean pendingMove;
	private NPC target;

	private final Set<NPC> attackedNpcs = new HashSet<>();
	private static final Point anchorPoint = new Point(23, 48);
	private static final Point safePoint = new Point(38, 42);
	private static final Point retreatPoint = new Point(34, 42);
	private static final int SKULL_ID = 11772;

	private int spawnTick;
	private static String[] messages;
	private static int[] constants;

	static
	{
		initConstants();
		initMessages();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		return config.skullsGear();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecConfig()
	{
		return null;
	}

	@Inject
	protected SkullAttackTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		if (!notEqual(getTargetNpcId(), constants[0]) || isEqual5(getTargetNpcId(), constants[1]))
		{
			prepareAttack();
		}

		if (isZero(isPhaseActive() ? 1 : 0))
		{
			pendingMove = constants[2] != 0;
		}

		if (pendingMove)
		{
			if (isZero(Players.getLocal().isMoving() ? 1 : 0))
			{
				pendingMove = constants[2] != 0;
			}

			return pendingMove;
		}

		NPC skull = NPCs.getNearest(toWorldPoint(anchorPoint), npc -> isEqual5(npc.getId(), SKULL_ID) && isZero(attackedNpcs.contains(npc) ? 1 : 0) && isZero(npc.isDead() ? 1 : 0));

		if (isPhaseActive())
		{
			if (skull == null)
			{
				if (isZero(pendingMove ? 1 : 0))
				{
					WorldPoint safe = toWorldPoint(new Point(constants[3], constants[4]));
					if (isPositive(safe.distanceTo(Players.getLocal())))
					{
						if (getCurrentCloudTiles().contains(safe))
						{
							return constants[5] != 0;
						}
						Movement.setDestination(safe);
					}
				}

				return constants[5] != 0;
			}
			else
			{
				WorldPoint safe = toWorldPoint(safePoint);
				if (isZero(Players.getLocal().getWorldLocation().equals(safe) ? 1 : 0))
				{
					if (getCurrentCloudTiles().contains(safe))
					{
						return constants[5] != 0;
					}
					Movement.setDestination(safe);
				}
				return constants[5] != 0;
			}
		}

		// outside the phase: fall back to any living skull, attacked or not
		if (skull == null)
		{
			skull = NPCs.getNearest(npc -> isEqual5(npc.getId(), SKULL_ID) && isZero(npc.isDead() ? 1 : 0));
			if (skull == null)
			{
				if (isZero(NPCs.getNearest(SKULL_ID) != null ? 1 : 0))
				{
					// No skulls at all
					WorldPoint skullHome = toWorldPoint(new Point(constants[3], constants[7]));
					if (isPositive(skullHome.distanceTo(Players.getLocal())) && isNonZero(isPhaseActive() ? 1 : 0))
					{
						Movement.setDestination(skullHome);
						return constants[5] != 0;
					}
					return constants[2] != 0;
				}
				// only dead skulls remain
				WorldPoint anchor = toWorldPoint(new Point(constants[3], constants[4]));
				if (isPositive(anchor.distanceTo(Players.getLocal())))
				{
					Movement.setDestination(anchor);
					return constants[5] != 0;
				}
				return constants[2] != 0;
			}
			attackedNpcs.clear();
		}

		skull.interact(messages[constants[2]]);
		target = skull;
		return constants[5] != 0;
	}

	@Subscribe
	public void onNpcSpawned(NpcSpawned event) {
		if (isEqual5(event.getNpc().getId(), SKULL_ID)) {
			spawnTick = client.getTickCount();
		}
	}

	@Subscribe
	public void onStatChanged(StatChanged statChanged)
	{
		if (target == null)
			return;

		if (isSame(statChanged.getSkill(), Skill.HITPOINTS)) {
			return;
		}

		attackedNpcs.add(target);
	}

	@Subscribe
	public void onNpcDespawned(NpcDespawned event)
	{
		if (isEqual5(event.getNpc().getId(), SKULL_ID))
		{
			Log.info(messages[constants[5]]);
			Movement.setDestination(toWorldPoint(retreatPoint));
			pendingMove = constants[5] != 0;
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		attackedNpcs.clear();
	}

	private static void initMessages()
	{
		messages = new String[constants[13]];
		messages[constants[2]] = decodeXor("", "");
		messages[constants[5]] = decryptDes("", "");
	}

	private static String decodeXor(String input, String key)
	{
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int counter = constants[2];
		for (char c : input.toCharArray())
		{
			output.append((char) (c ^ keyChars[counter % keyChars.length]));
			counter++;
		}
		return String.valueOf(output);
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[14]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[13], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static boolean isZero(int size)
	{
		return size == 0;
	}

	private static boolean isNonZero(int size)
	{
		return size != 0;
	}

	private static boolean notEqual(int a, int b)
	{
		return a != b;
	}

	private static boolean isEqual5(int a, int b)
	{
		return a == b;
	}

	private static boolean isSame(Object skill, Object skillInStatChanged)
	{
		return skill == skillInStatChanged;
	}

	private static boolean isPositive(int distanceTo)
	{
		return distanceTo > 0;
	}

	private static void initConstants()
	{
		constants = new int[15];
		constants[0] = 11763;
		constants[1] = 11764;
		constants[2] = 0;
		constants[3] = 32;
		constants[4] = 37;
		constants[5] = 1;
		constants[6] = 11772;
		constants[7] = 41;
		constants[8] = 23;
		constants[9] = 48;
		constants[10] = 38;
		constants[11] = 42;
		constants[12] = 34;
		constants[13] = 2;
		constants[14] = 8;
	}
}
