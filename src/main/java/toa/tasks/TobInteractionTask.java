package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

/**
 * Base task that interacts with a nearby object or NPC.
 */
public abstract class TobInteractionTask extends BaseTask
{
	private static String[] labels;
	private static final int regionId;
	private static final int secondaryId;
	private static final int tertiaryId;
	private static final int fallbackId;
	protected static final List<Integer> ufoObjectIds;
	private static int[] constants;
	static {
		TobInteractionTask.initConstants();
		TobInteractionTask.initLabels();
		fallbackId = TobInteractionTask.constants[4];
		regionId = TobInteractionTask.constants[0];
		tertiaryId = TobInteractionTask.constants[14];
		secondaryId = TobInteractionTask.constants[1];
		ufoObjectIds = List.of(TobInteractionTask.constants[15], TobInteractionTask.constants[16]);
	}
	
	private static void initLabels() {
		TobInteractionTask.labels = new String[TobInteractionTask.constants[17]];
		TobInteractionTask.labels[TobInteractionTask.constants[3]] = TobInteractionTask.decodeXor("", "");
		TobInteractionTask.labels[TobInteractionTask.constants[2]] = TobInteractionTask.decryptHashed("", "");
		TobInteractionTask.labels[TobInteractionTask.constants[5]] = TobInteractionTask.decryptDes("", "");
		TobInteractionTask.labels[TobInteractionTask.constants[6]] = TobInteractionTask.decodeXor("", "");
		TobInteractionTask.labels[TobInteractionTask.constants[7]] = TobInteractionTask.decryptDes("", "");
		TobInteractionTask.labels[TobInteractionTask.constants[8]] = TobInteractionTask.decodeXor("", "");
		TobInteractionTask.labels[TobInteractionTask.constants[9]] = TobInteractionTask.decodeXor("", "");
		TobInteractionTask.labels[TobInteractionTask.constants[10]] = TobInteractionTask.decodeXor("", "");
		TobInteractionTask.labels[TobInteractionTask.constants[11]] = TobInteractionTask.decodeXor("", "");
		TobInteractionTask.labels[TobInteractionTask.constants[12]] = TobInteractionTask.decryptDes("", "");
	}
	
	private static String decryptHashed(final String encryptedData, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(TobInteractionTask.constants[5], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	@Override
	public boolean hasNearbyObject() {
		if (TobInteractionTask.isNonZero(isInRegion(TobInteractionTask.constants[1]) ? 1 : 0)) {
			return TobInteractionTask.constants[2] != 0;
		}
		final int[] ids = new int[TobInteractionTask.constants[2]];
		ids[TobInteractionTask.constants[3]] = TobInteractionTask.fallbackId;
		return (TobInteractionTask.isNotNull(TileObjects.getNearest(ids)) ? TobInteractionTask.constants[2] : TobInteractionTask.constants[3]) != 0;
	}
	
	private static boolean isNull(final Object o1) {
		return o1 == null;
	}
	
	private static boolean isNotNull(final Object o1) {
		return o1 != null;
	}
	
	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup() {
		return config.obeliskGear();
	}
	
	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}
	
	@Override
	public int getRegionId() {
		return TobInteractionTask.constants[0];
	}
	
	@Inject
	protected TobInteractionTask(final Client client, final GearSwapper gearSwapper, final TOAConfig config) {
		super(client, gearSwapper, config);
	}
	
	private static String decodeXor(final String base64, final String key) {
		final String str = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		int keyCounter = TobInteractionTask.constants[3];
		for (char ch : str.toCharArray()) {
			sb.append((char)(ch ^ key.toCharArray()[keyCounter++ % key.toCharArray().length]));
		}
		return String.valueOf(sb);
	}
	
	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}
	
	@Override
	public boolean handleNpcInteraction() {
		final NPC npc = NPCs.getNearest(new String[] { TobInteractionTask.labels[TobInteractionTask.constants[5]] });
		if (TobInteractionTask.isZero(Reachable.isInteractable(npc) ? 1 : 0)) {
			final TileObject obj = TileObjects.getNearest(new String[] { TobInteractionTask.labels[TobInteractionTask.constants[6]] });
			if (TobInteractionTask.isNull(obj)) {
				return TobInteractionTask.constants[3] != 0;
			}
			obj.interact(TobInteractionTask.labels[TobInteractionTask.constants[7]]);
			return TobInteractionTask.constants[2] != 0;
		}
		else {
			if (TobInteractionTask.isNonZero(Dialog.canContinue() ? 1 : 0)) {
				Dialog.continueSpace();
				return TobInteractionTask.constants[2] != 0;
			}
			if (TobInteractionTask.isNonZero(npc.hasAction(new String[] { TobInteractionTask.labels[TobInteractionTask.constants[8]] }) ? 1 : 0)) {
				npc.interact(TobInteractionTask.labels[TobInteractionTask.constants[9]]);
			}
			else {
				npc.interact(TobInteractionTask.labels[TobInteractionTask.constants[10]]);
			}
			return TobInteractionTask.constants[2] != 0;
		}
	}
	
	private static boolean isZero(final int n) {
		return n == 0;
	}
	
	private static boolean isNonZero(final int n) {
		return n != 0;
	}
	
	@Override
	public boolean isRoomActive() {
		return (TobInteractionTask.isNull(NPCs.getNearest(new String[] { TobInteractionTask.labels[TobInteractionTask.constants[2]] })) ? TobInteractionTask.constants[2] : TobInteractionTask.constants[3]) != 0;
	}
	
	@Override
	public boolean hasNearbyNpc() {
		return (TobInteractionTask.isNull(NPCs.getNearest(new String[] { TobInteractionTask.labels[TobInteractionTask.constants[3]] })) && TobInteractionTask.isNull(NPCs.getNearest(npc -> TobInteractionTask.isNonZero(npc.getName().contains(TobInteractionTask.labels[TobInteractionTask.constants[11]]) ? 1 : 0) && (!TobInteractionTask.isZero(npc.hasAction(new String[] { TobInteractionTask.labels[TobInteractionTask.constants[12]] }) ? 1 : 0) || TobInteractionTask.isEqual(npc.getAnimation(), TobInteractionTask.constants[13])))) ? TobInteractionTask.constants[2] : TobInteractionTask.constants[3]) != 0;
	}
	
	private static String decryptDes(final String encryptedData, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), TobInteractionTask.constants[11]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(TobInteractionTask.constants[5], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private static void initConstants() {
		(TobInteractionTask.constants = new int[18])[0] = (0xFFFFBB57 & 0x7FF8);
		TobInteractionTask.constants[1] = (0xFFFFB9D1 & 0x7F7E);
		TobInteractionTask.constants[2] = " ".length();
		TobInteractionTask.constants[3] = ((0x6F ^ 0x24) & ~(0x48 ^ 0x3));
		TobInteractionTask.constants[4] = (0xFFFFBFCF & 0xEFBE);
		TobInteractionTask.constants[5] = "  ".length();
		TobInteractionTask.constants[6] = "   ".length();
		TobInteractionTask.constants[7] = (0x6E ^ 0x20 ^ (0x74 ^ 0x3E));
		TobInteractionTask.constants[8] = (0x53 ^ 0x56);
		TobInteractionTask.constants[9] = (125 + 131 - 253 + 192 ^ 32 + 47 + 68 + 50);
		TobInteractionTask.constants[10] = (0x15 ^ 0x12);
		TobInteractionTask.constants[11] = " ".length() << "   ".length();
		TobInteractionTask.constants[12] = (0xB1 ^ 0xB8);
		TobInteractionTask.constants[13] = (0xFFFFEDE7 & 0x37DE);
		TobInteractionTask.constants[14] = (-(0xFFFFFEFF & 0x1145) & (0xFFFFFFFF & 0x3DEE));
		TobInteractionTask.constants[15] = (0xFFFFBEF7 & 0xF3BE);
		TobInteractionTask.constants[16] = (-(0xFFFF9FE3 & 0x6D5D) & (0xFFFFBFF7 & 0xFFFF));
		TobInteractionTask.constants[17] = (34 + 107 - 12 + 47 ^ 152 + 184 - 303 + 153);
	}
}
