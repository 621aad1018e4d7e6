package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Handling Warden Prayers", register = true, priority = 0x7fffffff)
public class WardenPrayerTask extends PrayerTask {
	private static final String MELEE_TRIGGER = desDecrypt("", "");
	private static final String MAGIC_TRIGGER = desDecrypt("", "");
	private static final String RANGED_TRIGGER = digestKeyDecrypt("", "");

	private Prayer pendingPrayer;

	@Inject
	public WardenPrayerTask(SquireAutoTOA autoToa, TOAConfig config) {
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
		if (null == this.pendingPrayer) {
			return List.of(this.getPrayerForWeapon());
		}
		return List.of(this.getPrayerForWeapon(), this.pendingPrayer);
	}

	@Override
	public boolean shouldPray() {
		if (null != NPCs.getNearest(new int[] { 11770, 11771 })) {
			return true;
		}
		return this.autoToa.matchesNearbyNpcId(new int[] { 11753, 11754, 11755, 11756, 11757, 11758 });
	}

	@Subscribe
	public void onChatMessage(ChatMessage event) {
		if (event.getType() != ChatMessageType.GAMEMESSAGE) {
			return;
		}
		var message = event.getMessage();
		if (message.contains(MELEE_TRIGGER)) {
			this.pendingPrayer = Prayer.PROTECT_FROM_MELEE;
		} else if (message.contains(MAGIC_TRIGGER)) {
			this.pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
		} else if (message.contains(RANGED_TRIGGER)) {
			this.pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged event) {
		Actor actor = event.getActor();
		if (actor instanceof Player) {
			return;
		}
		if (actor.getAnimation() == 9660) {
			this.pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
		} else if (actor.getAnimation() == 9661) {
			this.pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
	}

	@Override
	public PrayerSwitchStyle getPrayerMode() {
		return PrayerSwitchStyle.FLICK;
	}

	// Decrypts a Base64 DES ciphertext with the first 8 bytes of the key's digest; null on failure.
	private static String desDecrypt(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts a Base64 ciphertext with a key built from the full digest of the given key; null on failure.
	private static String digestKeyDecrypt(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
