package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Prayer;

@TaskDesc(name = "Handling Obelisk Prayers", priority = 0x7fffffff)
public class ObeliskPrayerTask extends PrayerTask {
	private static final String TARGET_NPC_NAME = blowfishDecrypt("", "");

	@Inject
	public ObeliskPrayerTask(SquireAutoTOA autoToa, TOAConfig config) {
		super(autoToa, config);
	}

	@Override
	public int getRegionId() {
		return 15184;
	}

	@Override
	public boolean isBusy() {
		return this.shouldPray();
	}

	@Override
	public List<Prayer> getPrayers() {
		return List.of(this.getPrayerForWeapon());
	}

	@Override
	public boolean shouldPray() {
		return this.autoToa.nearestNpcMatches(it -> it.getName().equals(TARGET_NPC_NAME));
	}

	@Override
	public PrayerSwitchStyle getPrayerMode() {
		return PrayerSwitchStyle.FLICK;
	}

	// Decrypts a Base64 Blowfish ciphertext with a key derived from the digest of the given key; null on failure.
	private static String blowfishDecrypt(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
