package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class ObjectInteractTask extends BaseTask
{
	private static final int REGION_ID = 15186;
	private static String[] strings;

	static
	{
		initStrings();
	}

	@Inject
	protected ObjectInteractTask(Client client, GearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	// Decodes the string table once when the class is loaded
	private static void initStrings()
	{
		strings = new String[19];
		strings[0] = decryptBase64Cipher("", "");
		strings[1] = decryptBase64Cipher("", "");
		strings[2] = xorDecode("", "");
		strings[3] = xorDecode("", "");
		strings[4] = xorDecode("", "");
		strings[5] = xorDecode("", "");
		strings[6] = xorDecode("", "");
		strings[7] = decryptDes("", "");
		strings[8] = xorDecode("", "");
		strings[9] = xorDecode("", "");
		strings[10] = decryptDes("", "");
		strings[11] = xorDecode("", "");
		strings[12] = decryptBase64Cipher("", "");
		strings[13] = decryptBase64Cipher("", "");
		strings[14] = xorDecode("", "");
		strings[15] = xorDecode("", "");
		strings[16] = xorDecode("", "");
		strings[17] = decryptDes("", "");
		strings[18] = decryptBase64Cipher("", "");
	}

	protected boolean hasObjectAt(WorldPoint worldPoint) {
		return isPresent(TileObjects.getFirstAt(worldPoint, strings[9]));
	}

	protected WorldPoint findNearestPoint(WorldPoint wanted, WorldPoint player) {
		return wanted.toWorldArea()
			.offset(2)
			.toWorldPointList()
			.stream()
			.filter(x -> !hasObjectAt(x))
			.filter(x -> !x.equals(wanted))
			.min(Comparator.comparingInt(x -> x.distanceTo(player)))
			.orElse(player);
	}

	@Override
	public void walkWithin(WorldPoint wanted, Predicate<WorldPoint> allowed)
	{
		Set<WorldPoint> objects = TileObjects.getAll(strings[8]).stream().map(Locatable::getWorldLocation).collect(Collectors.toSet());
		super.walkWithin(wanted, t -> !objects.contains(t) && allowed.test(t));
	}

	@Override
	public boolean interactNearestObject()
	{
		if (super.interactNearestObject())
		{
			return true;
		}

		TileObject object = TileObjects.getNearest(strings[6]);
		if (isPresent(object))
		{
			object.interact(strings[7]);
			return true;
		}
		return false;
	}

	private static String decryptDes(String encryptedString, String secretKey)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder s = new StringBuilder();
		int k = 0;
		char[] keyChars = key.toCharArray();
		for(char cha : input.toCharArray()) {
			s.append((char) (cha ^ keyChars[k % keyChars.length]));
			k++;
		}

		return String.valueOf(s);
	}

	private static boolean isPresent(Object tileObject)
	{
		return tileObject != null;
	}

	private static String decryptBase64Cipher(String strToDecrypt, String secret)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digestOfPassword = md.digest(secret.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int getRegionId()
	{
		return REGION_ID;
	}

	@Override
	public boolean isRoomActive()
	{
		return lessOrEqual(TileObjects.getAll(strings[0]).size(), 3);
	}

	@Override
	public boolean isRoomDone()
	{
		return isFalse(isRoomActive());
	}

	private static boolean lessThan(int a, int b) {
		return a < b;
	}

	private static boolean greaterThan(int a, int b) {
		return a > b;
	}
	private static boolean lessOrEqual(int a, int b) {
		return a <= b;
	}

	@Override
	public boolean execute() {
		TileObject anchor = TileObjects.getNearest(strings[1]);

		TileObject target = TileObjects.getNearest(tileObject -> {
			if (lessThan(tileObject.getWorldX(), anchor.getWorldX())) {
				if (!tileObject.getName().equals(strings[18])) {
					return false;
				}
				return greaterThan(tileObject.getWorldX(), client.getLocalPlayer().getWorldX());
			}

			return false;
		});

		if (isPresent(target)) {
			target.interact(strings[2]);
			return true;
		}

		if (isFalse(Inventory.contains(27297))) {
			if (isTrue(Inventory.isFull())) {
				dropItems(x -> !x.getName().contains(strings[17]));
				return true;
			}

			TileObject nearestObject = TileObjects.getNearest(x -> (isTrue(
				x.getName().equals(strings[16]) && isTrue(Reachable.isInteractable(x)))));

			if (isPresent(nearestObject)) {
				nearestObject.interact(strings[3]);
				return true;
			}
		}

		if (isFalse(Inventory.contains(x -> {
			String name = x.getName();
			return isTrue(name.toLowerCase().contains(strings[14])) && isFalse(name.contains(strings[15]));
		}))) {
			if (isTrue(Inventory.isFull())) {
				dropItems(x -> !x.getName().contains(strings[13]));
				return true;
			}

			TileObject nearestObject = TileObjects.getNearest(x -> (isTrue(
				x.getName().equals(strings[12]) && isTrue(Reachable.isInteractable(x)))));

			if (isPresent(nearestObject)) {
				nearestObject.interact(strings[4]);
				return true;
			}
		}

		if (isTrue(Inventory.isFull())) {
			if (isFalse(Inventory.contains(27297)) || isFalse(Inventory.contains(x -> x.getName().toLowerCase().contains(strings[11])))) {
				Item first = Inventory.getFirst(t -> t.hasAction(strings[10]));

				if (isPresent(first)) {
					first.interact(strings[5]);
					return true;
				}
			}
		}

		return performTask();
	}

	private static boolean isTrue(boolean bool)
	{
		return bool;
	}

	private static boolean isFalse(boolean value)
	{
		return !value;
	}

	public void walkTo(WorldPoint wanted) {
		walkWithin(wanted, worldPoint -> true);
	}

	public abstract boolean performTask();

}
