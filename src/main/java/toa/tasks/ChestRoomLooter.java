/*
 * Drives one room of an automated raid: dialog with a nearby NPC, then the loot step. execute
 * walks a fixed fallback chain: while the reward widget and reward container are both present it
 * records whether the chest is empty and clicks the widget, otherwise it opens the chest, uses a
 * centre object, or leaves through a door. The chestEmpty flag links execute to isRoomDone, and
 * reset clears it between runs. All action and menu texts come from stringTable, which the second
 * static block fills at class load.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@Singleton
@TaskDesc(
	name = "Looting chest room",
	priority = 1000,
	blocking = true
)
public class ChestRoomLooter extends BaseTask
{

	/**
	 * Object id of the chest; hasNearbyObject uses it to tell whether this room is present.
	 */
	private static final int CHEST_OBJECT_ID;
	private static final int DOOR_OBJECT_ID;

	/**
	 * Group and child ids of the reward widget, read together by Widgets.get in execute.
	 */
	private static final int REWARD_WIDGET_CHILD;
	private static final int REWARD_WIDGET_GROUP;


	/**
	 * Runs before the later static block, but the two are independent: these ids are plain
	 * literals and need nothing from constants.
	 */
	static
	{
		DOOR_OBJECT_ID = 46220;
		CHEST_OBJECT_ID = 44942;
		REWARD_WIDGET_GROUP = 771;
		REWARD_WIDGET_CHILD = 4;
	}

	@Override
	public int getRegionId()
	{
		return 14672;
	}

	/**
	 * Set only while the reward interface is open, and read by isRoomDone; false after reset until
	 * the next look at the container.
	 */
	private boolean chestEmpty;

	@Inject
	protected ChestRoomLooter(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean handleNpcInteraction()
	{
		if (Dialog.isViewingOptions())
		{
			Dialog.chooseOption(stringTable[5]);
			sleep(5);
			return true;
		}
		if (Dialog.canContinue())
		{
			Dialog.continueSpace();
			return true;
		}

		final NPC npc = NPCs.getNearest(stringTable[6]);
		if (isNull(npc))
		{
			return false;
		}
		npc.interact(stringTable[7]);
		return true;
	}

	@Override
	public boolean hasNearbyObject()
	{
		return isNotNull(TileObjects.getNearest(CHEST_OBJECT_ID));
	}

	@Override
	public boolean execute()
	{
		Widget rewardWidget = Widgets.get(REWARD_WIDGET_GROUP, REWARD_WIDGET_CHILD);
		ItemContainer rewardItemContainer = client.getItemContainer(InventoryID.TOA_REWARD_CHEST);
		// if widget is open and we can access the chest inventory, then we're looting
		if (isNonZero(Widgets.isVisible(rewardWidget) ? 1 : 0) && isNotNull(rewardItemContainer))
		{
			// slots with an id of 1 or below count as empty
			boolean empty = true;
			// Ids of 1 or below are skipped, so a container holding ids -1, -1 and 1 gives empty
			// true, while a single id 2 or higher gives false; the loop visits every slot and
			// never breaks early.
			for (Item item : rewardItemContainer.getItems())
			{
				if (isLessOrEqual(item.getId(), 1))
				{
					continue;
				}
				empty = false;
			}
			this.chestEmpty = empty;
			rewardWidget.interact(stringTable[0]);
			return true;
		}
		// The chest only matches while it still offers the stringTable[10] action, so a chest that
		// has changed state falls through to the centre or door branch.
		TileObject rewardChest = TileObjects.getNearest(obj -> intEquals(obj.getId(), 29994) &&
			isNonZero(obj.hasAction(stringTable[10]) ? 1 : 0));
		// Any of the three ids counts as the centre object, but only while it offers the
		// stringTable[9] action.
		TileObject center = TileObjects.getNearest(obj -> isNonZero(List.of(44787, 44788, 44789).contains(obj.getId()) ?
			1 :
			0) && isNonZero(obj.hasAction(stringTable[9]) ? 1 : 0));
		TileObject door;
		// Neither object found: use the door, or else an object matched by name
		if (isNull(rewardChest) && isNull(center))
		{
			// The exact id is tried first; the name search is the fallback. Because the object
			// name is lowercased, that match ignores case only if stringTable[8] is lowercase.
			door = TileObjects.getNearest(obj -> intEquals(obj.getId(), ChestRoomLooter.DOOR_OBJECT_ID));
			if (isNull(door))
			{
				door = TileObjects.getNearest(obj -> obj.getName().toLowerCase().contains(stringTable[8]));
				if (isNull(door))
				{
					return false;
				}
			}

			String[] options = { stringTable[1], stringTable[2] };

			// Both option strings are passed in one call, so either menu text on the door can be
			// chosen.
			door.interact(options);
			return true;
		}
		else if (isNotNull(rewardChest))
		{
			rewardChest.interact(stringTable[3]);
		}
		else
		{
			center.interact(stringTable[4]);
		}
		return true;

	}

	@Override
	public boolean isRoomDone()
	{
		// The room counts as done only if no object 29994 still offers the stringTable[11] action
		// and the last container scan found it empty. For example, if the chest is gone but
		// chestEmpty is still false from reset, the room is not done.
		boolean chestLooted = isNull(TileObjects.getNearest(obj ->
			intEquals(obj.getId(), 29994) &&
				isNonZero(obj.hasAction(stringTable[11]) ? 1 : 0)));

		return chestLooted && isNonZero(this.chestEmpty ? 1 : 0);

	}

	@Override
	public void reset()
	{
		this.chestEmpty = false;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		return null;
	}


	private static String[] stringTable;
	private static int[] constants;

	/**
	 * Thin wrappers around the bare comparison and null operators, used throughout the class; each
	 * returns exactly what its operator does.
	 */
	private static boolean intEquals(final int n, final int n2) {
		return n == n2;
	}

	private static boolean isLessOrEqual(final int n, final int n2) {
		return n <= n2;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	/**
	 * Base64-decodes the first argument as UTF-8, then XORs each char with the key chars in turn,
	 * wrapping with the modulo; the text index and key index both start at constants[2].
	 */
	private static String decodeXorBase64(String str, final String s) {
		final String s2 = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s.toCharArray();
		int n = ChestRoomLooter.constants[2];
		final char[] charArray2 = s2.toCharArray();
		final int length = charArray2.length;
		for (int i = ChestRoomLooter.constants[2]; isLessThan(i, length); ++i, ++n) {
			final char c = charArray2[i];
			sb.append((char)(c ^ charArray[n % charArray.length]));
		}
		return String.valueOf(sb);
	}

	/**
	 * Hashes the key text into the AES key bytes and decrypts the Base64 input. Any exception is
	 * printed and null is returned, so a stringTable entry filled by this method may be null.
	 */
	private static String decryptAes(final String s, final String s2) {
		try {
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(ChestRoomLooter.constants[6], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(final String s, final String s2) {
		try {
			// Arrays.copyOf cuts the digest to constants[11] bytes, padding with zeros if the
			// digest is shorter; failures return null just as in decryptAes.
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ChestRoomLooter.constants[11]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(ChestRoomLooter.constants[6], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	static {
		initConstants();
		initStrings();
	}

	private static void initConstants() {
		(constants = new int[21])[0] = -(~0x1012 & 0x5293) & (~0x403 & 0x7FD3);
		ChestRoomLooter.constants[1] = " ".length();
		ChestRoomLooter.constants[2] = "  ".length() >> "   ".length() << "   ".length() >> " ".length() & ~((50 + 154 - 140 + 88 ^ 158 + 119 - 187 + 83) & (0xB8 ^ 0xAF));
		ChestRoomLooter.constants[3] = -(~0x2E05 & 0x7E37) & (~0 & 0xFFBF);
		ChestRoomLooter.constants[4] = ~0x3CB4 & 0x3FB7;
		ChestRoomLooter.constants[5] = 0xAB ^ 0xAF;
		ChestRoomLooter.constants[6] = "  ".length();
		ChestRoomLooter.constants[7] = "  ".length() + " ".length();
		ChestRoomLooter.constants[8] = 0x78 ^ 0x34 ^ (0x1B ^ 0x52);
		ChestRoomLooter.constants[9] = 0xBD ^ 0xBB;
		ChestRoomLooter.constants[10] = 0x3E ^ 0xA ^ (0x76 ^ 0x45);
		ChestRoomLooter.constants[11] = 124 + 4 - 82 + 100 ^ 35 + 49 - 23 + 93;
		ChestRoomLooter.constants[12] = -(~0x3421 & 0x7E63) & (~0x30 & 0xFEFD);
		ChestRoomLooter.constants[13] = -(~0xF6 & 0x51F7) & (~4 & 0xFFF7);
		ChestRoomLooter.constants[14] = ~0x100 & 0xAFF4;
		ChestRoomLooter.constants[15] = ~0x100 & 0xAFF5;
		ChestRoomLooter.constants[16] = 0x11 ^ 0x18;
		ChestRoomLooter.constants[17] = -(97 + 135 - 166 + 147) & (~0xA01 & 0x7FFF);
		ChestRoomLooter.constants[18] = 0x4D ^ 0x47;
		ChestRoomLooter.constants[19] = 0xAA ^ 0xA1;
		ChestRoomLooter.constants[20] = 46 + 152 - 118 + 93 ^ 50 + 89 - 39 + 61;
	}

	private static void initStrings() {
		(stringTable = new String[ChestRoomLooter.constants[20]])[ChestRoomLooter.constants[2]] = decryptDes("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[1]] = decryptAes("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[6]] = decryptDes("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[7]] = decryptDes("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[5]] = decryptAes("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[8]] = decodeXorBase64("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[9]] = decryptDes("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[10]] = decodeXorBase64("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[11]] = decryptDes("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[16]] = decryptAes("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[18]] = decryptAes("", "");
		ChestRoomLooter.stringTable[ChestRoomLooter.constants[19]] = decryptAes("", "");
	}
}
