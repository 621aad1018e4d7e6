package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Inventory;

public abstract class WardenTask extends BaseTask
{
	private static final int chestRoomRegionId;
	static
	{
		initIntConstants();
		initStringTable();
		regionId = WardenTask.constants[0];
		chestRoomRegionId = WardenTask.constants[1];
	}
	
	@Override
	public int getRegionId()
	{
		return constants[0];
	}
	
	@Override
	public boolean hasNearbyObject()
	{
		if (isNonZero(isInRegion(constants[1]) ? 1 : 0)) return constants[2] != 0;
		final int targetNpcId = this.getTargetNpcId();
		if (notEqualsInt(targetNpcId, constants[3]) && notEqualsInt(targetNpcId, constants[4]) && notEqualsInt(targetNpcId, constants[5]) && !equalsInt(targetNpcId, constants[6])) return constants[7] != 0;
		return constants[2] != 0;
	}
	
	@Override
	public boolean isRoomActive()
	{
		final String[] names = new String[constants[2]];
		names[constants[7]] = strings[constants[7]];
		return isNull(NPCs.getNearest(names)) && !isNotNull(this.findWardenNpc()) ? constants[7] != 0 : constants[2] != 0;
	}
	
	@Override
	public boolean needsSetup()
	{
		return constants[7] != 0;
	}
	
	private static boolean notEqualsInt(int var0, int var1)
	{
		return var0 != var1;
	}
	
	private static boolean equalsInt(int var0, int var1)
	{
		return var0 == var1;
	}
	
	// True when no NPC matching the warden name and action is found
	@Override
	public boolean hasNearbyNpc()
	{
		return isNull(NPCs.getNearest((npc) -> {
			if(!(isNonZero(npc.getName().contains(strings[constants[2]]) ? 1 : 0))) return constants[7] != 0;
			final String[] actions = new String[constants[2]];
			actions[constants[7]] = strings[constants[11]];
			
			if(!(isNonZero(npc.hasAction(actions) ? 1 : 0))) return constants[7] != 0;
			
			return constants[2] != 0;
		})) ? constants[2] != 0 : constants[7] != 0;
	}
	
	private static boolean isNull(Object arg)
	{
		return arg == null;
	}
	
	// Decodes an obfuscated string: Base64, then DES keyed by the first bytes of the MD5 of the key
	private static String decryptDes(String what, String rawWhat)
	{
		try
		{
			
			final MessageDigest md = MessageDigest.getInstance("MD5");
			final byte[] digestOfPassword = md.digest(rawWhat.getBytes(StandardCharsets.UTF_8));
			final byte[] keyBytes = Arrays.copyOf(digestOfPassword, constants[19]);
			final SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[11], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(what.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	private static boolean isNotNull(Object b)
	{
		return b != null;
	}
	
	private static void initStringTable()
	{
		strings = new String[constants[13]];
		strings[constants[7]] = decryptDes("1SND6EGXLGE=", "iKSWU");
		strings[constants[2]] = decryptDes("JkX/lZ1Czg4=", "rgPsJ");
		strings[constants[11]] = decryptBlowfish("tnOI3+GWV1c=", "USfNs");
	}
	
	private static boolean isNonZero(int var0)
	{
		return var0 != 0;
	}
	
	public NPC findWardenNpc()
	{
		return NPCs.getNearest(new int[]
		{constants[9], constants[10], constants[12], constants[14], constants[16], constants[18]});
	}
	
	// Whether the inventory holds a healing supply (nectar)
	public boolean hasFoodInInventory()
	{
		return Inventory.contains(item -> ItemGroup.NECTAR.contains(item.getId()));
	}
	
	@Inject
	protected WardenTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}
	
	private static void initIntConstants()
	{
		constants = new int[20];
		constants[0] = 15184;
		constants[1] = 14672;
		constants[2] = 1;
		constants[3] = 11761;
		constants[4] = 11762;
		constants[5] = 11763;
		constants[6] = 11764;
		constants[7] = 0;
		constants[8] = 6;
		constants[9] = 11753;
		constants[10] = 11754;
		constants[11] = 2;
		constants[12] = 11755;
		constants[13] = 3;
		constants[14] = 11756;
		constants[15] = 4;
		constants[16] = 11757;
		constants[17] = 5;
		constants[18] = 11758;
		constants[19] = 8;
	}
	
	// Decodes an obfuscated string: Base64, then Blowfish keyed by the MD5 of the key
	private static String decryptBlowfish(String what, String rawWhat)
	{
		try
		{
			
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(rawWhat.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[11], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(what.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private static int[] constants;
	private static String[] strings;
	private static final int regionId;
	
}
