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
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Attacking p1 warden", priority = 10)
public class AttackP1Warden extends WardenTask
{
	@Inject
	protected AttackP1Warden(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}
	
	@Override
	public boolean execute()
	{
		NPC warden = this.findWardenNpc();
		if (!(warden != null))
		{
			return (0 & 1) != 0;
		}
		if (!(warden.hasAction(strings[constants[0]])))
		{
			return (0 & 1) != 0;
		}
		
		prepareAttack();
		
		Delay.sleep(constants[2]);
		warden.interact(strings[constants[1]]);
		
		return (1 & 1) != 0;
	}
	
	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		NPC warden = NPCs.getNearest(strings[constants[3]]);
		if (!(warden != null))
		{
			return config.mageP2Warden();
		}
		switch (warden.getId())
		{
		case 11757:
		case 11754:
			return config.rangedP2Warden();
		case 11756:
		case 11753:
		default:
			return config.mageP2Warden();
		}
	}
	
	private static void initConstants()
	{
		constants = new int[9];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 28;
		constants[3] = 2;
		constants[4] = 11757;
		constants[5] = 11754;
		constants[6] = 11756;
		constants[7] = 11753;
		constants[8] = 3;
	}
	
	static
	{
		initConstants();
		initStrings();
	}
	
	// Decodes an obfuscated string: Base64, then Blowfish keyed by the MD5 of the key
	private static String decryptBlowfish(String data, String key)
	{
		try
		{
			
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private static void initStrings()
	{
		strings = new String[constants[8]];
		strings[constants[0]] = decryptBlowfish("dKSwSuwYeOk=", "TFUsb");
		strings[constants[1]] = decryptBlowfish("BArmRHfFa7o=", "IZezR");
		strings[constants[3]] = decryptBlowfish("3pozNhk1qsXRT8caTSpIG/kN6ec6isI+", "FPMbF");
	}
	
	private static String[] strings;
	private static int[] constants;
}
