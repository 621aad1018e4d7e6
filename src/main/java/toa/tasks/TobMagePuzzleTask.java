package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

public abstract class TobMagePuzzleTask extends BaseTask
{
	private static String[] labels;
	protected static final int trapId;
	protected static final int regionId;
	protected static final int npcId;
	protected static final int[] trackedIds;
	private static int[] constants;
	private static final int baseId;
	static {
		TobMagePuzzleTask.initConstants();
		TobMagePuzzleTask.initLabels();
		baseId = TobMagePuzzleTask.constants[4];
		npcId = TobMagePuzzleTask.constants[3];
		regionId = TobMagePuzzleTask.constants[0];
		trapId = TobMagePuzzleTask.constants[7];
		trackedIds = new int[] { TobMagePuzzleTask.constants[9], TobMagePuzzleTask.constants[10], TobMagePuzzleTask.constants[11], TobMagePuzzleTask.constants[12] };
	}
	
	private static boolean isNull(final Object o) {
		return o == null;
	}
	
	@Override
	public boolean interactNearestObject() {
		if (TobMagePuzzleTask.isNonZero(super.interactNearestObject() ? 1 : 0)) {
			return TobMagePuzzleTask.constants[1] != 0;
		}
		final TileObject obj = TileObjects.getNearest(new String[] { TobMagePuzzleTask.labels[TobMagePuzzleTask.constants[5]] });
		if (TobMagePuzzleTask.isNull(obj)) {
			return TobMagePuzzleTask.constants[2] != 0;
		}
		obj.interact(TobMagePuzzleTask.labels[TobMagePuzzleTask.constants[6]]);
		return TobMagePuzzleTask.constants[1] != 0;
	}
	
	@Override
	public int getRegionId() {
		return TobMagePuzzleTask.constants[0];
	}
	
	protected TobMagePuzzleTask(final Client client, final GearSwapper gearSwapper, final TOAConfig config) {
		super(client, gearSwapper, config);
	}
	
	// The health the raid's health bar shows (varbit 6099)
	public int getStateValue() {
		return Vars.getBit(6099);
	}
	
	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}
	
	private static String decryptDes(final String encryptedData, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), TobMagePuzzleTask.constants[13]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(TobMagePuzzleTask.constants[5], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private static boolean isNonZero(final int n) {
		return n != 0;
	}
	
	private static String decryptHashed(final String encryptedData, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(TobMagePuzzleTask.constants[5], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	@Override
	public boolean isRoomActive() {
		for (final int id : TobMagePuzzleTask.trackedIds) {
			if (TobMagePuzzleTask.isEqual(getTargetNpcId(), id)) {
				return TobMagePuzzleTask.constants[1] != 0;
			}
		}
		return TobMagePuzzleTask.constants[2] != 0;
	}
	
	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}
	
	private static void initConstants() {
		(TobMagePuzzleTask.constants = new int[14])[0] = (-(0xFFFFFFBD & 0x40E7) & (0xFFFFFFFE & 0x7DF7));
		TobMagePuzzleTask.constants[1] = " ".length();
		TobMagePuzzleTask.constants[2] = ((0x71 ^ 0x56) << " ".length() & (0xAAA0 ^ 0xAAB1));
		TobMagePuzzleTask.constants[3] = (0xFFFFFDFB & 0x2FBC);
		TobMagePuzzleTask.constants[4] = (98 + 105 - 177 + 101 + (0x70 ^ 0x56) - (0x7F ^ 0x5D) + (0xE4 ^ 0xA1));
		TobMagePuzzleTask.constants[5] = "  ".length();
		TobMagePuzzleTask.constants[6] = "   ".length();
		TobMagePuzzleTask.constants[7] = (0xFFFFFADF & 0x6FBF);
		TobMagePuzzleTask.constants[8] = (0x93 ^ 0x94 ^ "   ".length());
		TobMagePuzzleTask.constants[9] = (-(0xFFFFD6D3 & 0x3B6F) & (0xFFFFBFFE & 0x7FF7));
		TobMagePuzzleTask.constants[10] = (0xFFFFEDBF & 0x3FF5);
		TobMagePuzzleTask.constants[11] = (0xFFFFADB6 & 0x7FFF);
		TobMagePuzzleTask.constants[12] = (-" ".length() & (0xFFFFBFFF & 0x6DB7));
		TobMagePuzzleTask.constants[13] = (0x8E ^ 0x99 ^ (0x28 ^ 0x37));
	}
	
	@Override
	public boolean hasNearbyObject() {
		return ((TobMagePuzzleTask.isNull(NPCs.getNearest(new int[] { TobMagePuzzleTask.constants[3] })) && !TobMagePuzzleTask.isEqual(getStateValue(), TobMagePuzzleTask.constants[4])) ? TobMagePuzzleTask.constants[2] : TobMagePuzzleTask.constants[1]) != 0;
	}
	
	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup() {
		return config.mageGearAkkha();
	}
	
	@Override
	public boolean handleNpcInteraction() {
		final TileObject obj = TileObjects.getAll(new String[] { TobMagePuzzleTask.labels[TobMagePuzzleTask.constants[2]] }).stream().max(Comparator.comparingInt(Locatable::getWorldY).thenComparing((Function<Locatable, Integer>) Locatable::getWorldX)).orElse(null);
		if (TobMagePuzzleTask.isNull(obj)) {
			return TobMagePuzzleTask.constants[2] != 0;
		}
		obj.interact(TobMagePuzzleTask.labels[TobMagePuzzleTask.constants[1]]);
		return TobMagePuzzleTask.constants[1] != 0;
	}
	
	private static void initLabels() {
		TobMagePuzzleTask.labels = new String[TobMagePuzzleTask.constants[8]];
		TobMagePuzzleTask.labels[TobMagePuzzleTask.constants[2]] = decryptHashed("", "");
		TobMagePuzzleTask.labels[TobMagePuzzleTask.constants[1]] = decryptHashed("", "");
		TobMagePuzzleTask.labels[TobMagePuzzleTask.constants[5]] = decryptHashed("", "");
		TobMagePuzzleTask.labels[TobMagePuzzleTask.constants[6]] = decryptDes("", "");
	}
}
