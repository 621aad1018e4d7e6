package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Luring Akkha to Quadrant")
public class AkkhaPositionTask extends TaskBase
{
	private final SquireAutoTOA plugin;
	private final SpawnTracker spawnTracker;

	@Inject
	protected AkkhaPositionTask(Client client, GearSwapper gearSwapper, TOAConfig config, SpawnTracker spawnTracker, SquireAutoTOA plugin)
	{
		super(client, gearSwapper, config);
		this.spawnTracker = spawnTracker;
		this.plugin = plugin;
	}

	@Override
	public boolean execute()
	{
		if (isInCombat())
		{
			return false;
		}

		List<NPC> attackers = getAttackers();
		NPC akkha = getAkkha();

		if (isNull(akkha))
		{
			return false;
		}

		if (isEngaged(akkha) && !notEqual(attackers.size(), 4)
			|| shouldReset())
		{
			return false;
		}

		WorldPoint tile = Players.getLocal().getWorldLocation();
		// Reachable nearby tile that lies furthest from the nearest matching NPC
		WorldPoint targetTile = tile.createWorldArea(10)
			.toWorldPointList().stream()
			.filter(t -> {
				NPC npc = findNearestNpc(t);
				return isNotNull(npc) && greaterThan(npc.distanceTo(t), 10);
			})
			.filter(t -> Reachable.isWalkable(t.getWorldLocation()))
			.max(Comparator.comparingDouble(t -> t.getWorldLocation().distanceToHypotenuse(findNearestNpc(t.getWorldLocation()).getWorldLocation())))
			.orElse(null);

		if (isNull(targetTile))
		{
			return false;
		}

		int threshold = isEngaged(akkha) ? 4 : 1;

		if (isEngaged(akkha) && greaterThan(akkha.distanceTo(tile), 3) && isTrue(config.keepBack() ? 1 : 0))
		{
			Movement.setDestination(akkha.getWorldLocation());
			return true;
		}

		if (lessThan(tile.distanceTo(targetTile.getWorldLocation()), threshold))
		{
			return false;
		}

		if (isTrue(spawnTracker.isChatFlag() ? 1 : 0))
		{
			if (isTrue(attackers.stream().allMatch(npc -> equal(npc.getAnimation(), -1)) ? 1 : 0))
			{
				return true;
			}
		}

		plugin.setScanning(false);
		walkTo(targetTile.getWorldLocation());
		return true;
	}

	private static boolean greaterThan(int a, int b)
	{
		return a > b;
	}

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	private static boolean notEqual(int a, int b)
	{
		return a != b;
	}

	private NPC findNearestNpc(WorldPoint tile)
	{
		return NPCs.getNearest(tile, strings[0]);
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

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	static {
		initConstants();
		initStrings();
	}

	private static String[] strings;
	private static int[] constants;

	private static void initConstants()
	{
		constants = new int[6];
		constants[0] = 0;
		constants[1] = 4;
		constants[2] = 10;
		constants[3] = 1;
		constants[4] = 3;
		constants[5] = -1;
	}

	private static void initStrings()
	{
		strings = new String[1];
		strings[0] = decrypt("", "");
	}

	private static String decrypt(String ciphertext, String key)
	{
		ciphertext = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();

		int keyIndex = constants[0];

		for (char c : ciphertext.toCharArray())
		{
			sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
		}

		return String.valueOf(sb);
	}
}
