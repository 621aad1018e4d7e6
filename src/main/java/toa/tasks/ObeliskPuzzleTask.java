package toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
	name = "Solving obelisk puzzle",
	register = true,
	priority = 5,
	blocking = true
)
public class ObeliskPuzzleTask extends AbstractWardenTask
{
	private static final int obeliskId = 11698;
	private static final int changedNpcId = 11699;
	private static String[] strings;

	private final List<WorldPoint> targetPoints = new ArrayList<>(6);
	private final Set<WorldPoint> markedTiles = new HashSet<>();
	private int targetIndex = 0;
	private int cycleIndex;

	static
	{
		initStrings();
	}

	@Inject
	protected ObeliskPuzzleTask(Client client, GearSwapper gearSwapper, TOAConfig config, TaskServices services)
	{
		super(client, gearSwapper, config, services);
		cycleIndex = 0;
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated graphicsObjectCreated)
	{
		WorldPoint worldPoint = WorldPoint.fromLocal(client, graphicsObjectCreated.getGraphicsObject().getLocation());
		markedTiles.add(worldPoint);
	}

	@Override
	public int getCurrentStep()
	{
		NPC obelisk = NPCs.getNearest(strings[2]);
		if (obelisk != null)
		{
			return obelisk.getWorldLocation().getX();
		}

		return 0;
	}

	@Override
	public boolean isRoomActive()
	{
		return NPCs.getAll(obeliskId).stream().anyMatch(Reachable::isInteractable);
	}

	@Override
	@Subscribe
	public void onChatMessage(ChatMessage chatMessage)
	{
		if (chatMessage.getMessage().startsWith(strings[8]))
		{
			targetIndex = 0;
			targetPoints.clear();
		}
	}

	@Override
	public boolean isSolved()
	{
		return NPCs.getNearest(obeliskId) == null;
	}

	@Override
	public boolean takeStep()
	{
		if (prepareInventory())
		{
			return true;
		}

		WorldPoint playerLocation = Players.getLocal().getWorldLocation();

		// Step off tiles marked by graphics objects onto the closest unmarked walkable tile
		if (markedTiles.contains(playerLocation))
		{
			Optional<WorldPoint> nextTile = playerLocation.createWorldArea(10).toWorldPointList().stream()
				.filter(n -> !markedTiles.contains(n))
				.filter(Reachable::isWalkable)
				.min(Comparator.comparingInt(n -> n.distanceTo(playerLocation)));

			if (nextTile.isPresent())
			{
				Movement.setDestination(nextTile.get());
				sleep(1);
				markedTiles.clear();
				return true;
			}
		}

		if (targetPoints.size() > targetIndex)
		{
			WorldPoint targetPoint = targetPoints.get(targetIndex);
			NPC obelisk = NPCs.getNearest(n -> n.getId() == obeliskId && n.getWorldLocation().equals(targetPoint));
			if (obelisk != null)
			{
				obelisk.interact(strings[0]);
				sleep(1);
				return true;
			}
		}

		List<NPC> obelisks = NPCs.getAll(n -> n.getId() == obeliskId);
		NPC obelisk = obelisks.isEmpty() ? null : obelisks.get(cycleIndex++ % obelisks.size());
		if (obelisk != null)
		{
			obelisk.interact(strings[1]);
			sleep(1);
			return true;
		}

		return false;
	}

	@Subscribe
	public void onNpcChanged(NpcChanged npcChanged)
	{
		if (npcChanged.getNpc().getId() == changedNpcId)
		{
			NPC obelisk = npcChanged.getNpc();
			if (!targetPoints.contains(obelisk.getWorldLocation()))
			{
				targetPoints.add(obelisk.getWorldLocation());
			}
			targetIndex++;
		}
		else if (npcChanged.getNpc().getId() == obeliskId)
		{
			targetIndex = 0;
		}
	}

	private boolean prepareInventory()
	{
		if (!isMeleeWeaponEquipped())
		{
			return false;
		}

		Item foodInventory = Inventory.getFirst(i ->
		{
			if (!i.hasAction(strings[12], strings[13], strings[14]))
			{
				return false;
			}
			String itemName = i.getName().toLowerCase();
			return itemName.contains(strings[15])
				|| itemName.contains(strings[16])
				|| itemName.contains(strings[17])
				|| itemName.contains(strings[18])
				|| itemName.contains(strings[19])
				|| itemName.contains(strings[20]);
		});

		if (foodInventory == null)
		{
			return false;
		}

		boolean hasShield = Equipment.fromSlot(EquipmentInventorySlot.SHIELD) != null;

		if (hasShield && Inventory.isFull())
		{
			Item sapphireRings = Inventory.getFirst(i -> i.hasAction(strings[11]));

			if (sapphireRings == null)
			{
				sapphireRings = Inventory.getFirst(i -> i.getName().contains(strings[9]) && i.hasAction(strings[10]));
			}

			if (sapphireRings == null)
			{
				return false;
			}

			sapphireRings.interact(strings[3]);
			return true;
		}

		foodInventory.interact(strings[4], strings[5], strings[6]);
		return true;
	}

	private boolean isMeleeWeaponEquipped()
	{
		Item currentWeapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);

		if (currentWeapon == null)
		{
			return true;
		}

		if (currentWeapon.getName().toLowerCase().contains(strings[7]))
		{
			return true;
		}

		WeaponStyle style = WeaponMap.StyleMap.getOrDefault(currentWeapon.getId(), WeaponStyle.MELEE);
		return style == WeaponStyle.MELEE;
	}

	@Override
	public void reset()
	{
		targetIndex = 0;
		targetPoints.clear();
		markedTiles.clear();
		cycleIndex = 0;
	}

	public List<WorldPoint> getTargetPoints()
	{
		return targetPoints;
	}

	public int getTargetIndex()
	{
		return targetIndex;
	}

	private static void initStrings()
	{
		strings = new String[21];
		strings[0] = decryptBlock("", "");
		strings[1] = decryptBlock("", "");
		strings[2] = decryptBlock("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptBlock("", "");
		strings[5] = decryptBlock("", "");
		strings[6] = decryptXor("", "");
		strings[7] = decryptDes("", "");
		strings[8] = decryptXor("", "");
		strings[9] = decryptBlock("", "");
		strings[10] = decryptXor("", "");
		strings[11] = decryptDes("", "");
		strings[12] = decryptBlock("", "");
		strings[13] = decryptBlock("", "");
		strings[14] = decryptXor("", "");
		strings[15] = decryptXor("", "");
		strings[16] = decryptXor("", "");
		strings[17] = decryptXor("", "");
		strings[18] = decryptXor("", "");
		strings[19] = decryptXor("", "");
		strings[20] = decryptXor("", "");
	}

	private static String decryptBlock(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}
}
