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

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling baba prayers", priority = 2147483647, register = true)
public class BabyPrayerTask extends PrayerTask {

	/* NPC names used for lookups, decoded once at class load */
	private static final String[] NPC_NAMES = {
		decryptDes("", ""),
		decodeXor("", ""),
		decryptDes("", "")
	};

	private int expiryTick = 0; /* This is the CURRENT TICK + 5 */

	@Inject
	public BabyPrayerTask(SquireAutoTOA plugin, TOAConfig config) {
		super(plugin, config);
	}

	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}

	private static String decryptDes(String encoded, String key) {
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

	@Override
	public boolean isBusy() {
		return true;
	}

	@Override
	public boolean shouldPray() {
		return autoToa.matchesNearbyNpcId(new int[]{
			11778, 
			11779, 
			11780});
	}

	/**
	 * Gets the prayers to activate, including the weapon prayer
	 *
	 * @return A list of prayers to activate
	 */
	@Override
	public List<Prayer> getPrayers() {
		final NPC baba = NPCs.getNearest(NPC_NAMES[0]);
		if (baba != null && baba.getId() == 11780)
			return List.of(getPrayerForWeapon());

		final NPC boulder = NPCs.getNearest(NPC_NAMES[1]);
		if (expiryTick > Static.getClient().getTickCount() && boulder != null)
			return List.of(Prayer.PROTECT_FROM_MISSILES, getPrayerForWeapon());

		return List.of(Prayer.PROTECT_FROM_MELEE, getPrayerForWeapon());
	}

	@Override
	public int getRegionId() {
		return 15188;
	}

	@Override
	public PrayerSwitchStyle getPrayerMode() {
		return PrayerSwitchStyle.FLICK;
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated created) {
		final GraphicsObject spawned = created.getGraphicsObject();
		if (created.getGraphicsObject().getId() != 2111)
			return;

		final LocalPoint localPoint = spawned.getLocation();
		final WorldPoint point = WorldPoint.fromLocal(Static.getClient(), localPoint);
		NPC stalagmite = NPCs.getNearest(NPC_NAMES[2]);
		if (stalagmite == null)
			return;

		if (stalagmite.getWorldArea().contains(point))
			expiryTick = Static.getClient().getTickCount() + 5;
	}

}
