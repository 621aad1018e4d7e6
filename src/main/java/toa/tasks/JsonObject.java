/*
 * Builds JSON-like text from a map of named values. set stores values that are not null, and
 * toString writes each entry as a quoted key, a separator and the value; nested objects are
 * written recursively and arrays element by element. Separators and brackets come from the strings
 * table, which the static block fills by passing stored text through one of three decoders (two
 * javax.crypto ciphers and a repeating-key XOR). initInts must run before initStrings, because the
 * table size, its indexes and the cipher mode are all read from ints.
 */
package toa.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class JsonObject
{
	/**
	 * A HashMap keeps no order, so the order of entries in the output does not follow the order of
	 * the set calls.
	 */
	private final HashMap<String, Object> values;
	private static String[] strings;
	private static int[] ints;
	
	static  {
		JsonObject.initInts();
		JsonObject.initStrings();
	}

	public JsonObject() {
		this.values = new HashMap<String, Object>();
	}
	
	/**
	 * Hashes the key text with MessageDigest, uses the digest as the key, and decrypts the
	 * Base64-decoded input in mode ints[2], which is 2 (Cipher.DECRYPT_MODE). Any failure prints
	 * the stack trace and returns null, which is then stored in the strings table.
	 */
	private static String decryptCipher(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(JsonObject.ints[2], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Base64-decodes the input to text, then XORs each character with the key's characters in
	 * turn. The key index wraps with modulo, so a short key repeats: with a three-character key,
	 * input positions 0, 3 and 6 all use key character 0.
	 */
	private static String decodeXor(final String s, final String s2) {
		final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int n = JsonObject.ints[0];
		final char[] charArray2 = s3.toCharArray();
		for (int length = charArray2.length, i = JsonObject.ints[0]; i < length; ++i) {
			sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
			++n;
		}
		return String.valueOf(sb);
	}
	
	/**
	 * Works like decryptCipher but builds a DES key, cutting the digest to ints[8] bytes with
	 * Arrays.copyOf first.
	 */
	private static String decryptDes(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), JsonObject.ints[8]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(JsonObject.ints[2], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static void initInts() {
		(ints = new int[9])[0] = (0x19 ^ 0x25) & ~(0x12 ^ 0x2C);
		JsonObject.ints[1] = " ".length();
		JsonObject.ints[2] = "  ".length();
		JsonObject.ints[3] = "   ".length();
		JsonObject.ints[4] = (0x16 ^ 0x12);
		JsonObject.ints[5] = (0x4D ^ 0x36) ^ (0x2F ^ 0x51);
		JsonObject.ints[6] = (0x4A ^ 0x36) ^ (0xD1 ^ 0xAB);
		JsonObject.ints[7] = 107 + 13 - 26 + 93 ^ 124 + 183 - 300 + 181;
		JsonObject.ints[8] = (0x18 ^ 0x5F) ^ (0x60 ^ 0x2F);
	}

	private static void initStrings() {
		(strings = new String[JsonObject.ints[8]])[JsonObject.ints[0]] = decryptDes("", "");
		JsonObject.strings[JsonObject.ints[1]] = decryptDes("", "");
		JsonObject.strings[JsonObject.ints[2]] = decryptCipher("", "");
		JsonObject.strings[JsonObject.ints[3]] = decodeXor("", "");
		JsonObject.strings[JsonObject.ints[4]] = decodeXor("", "");
		JsonObject.strings[JsonObject.ints[5]] = decryptDes("", "");
		JsonObject.strings[JsonObject.ints[6]] = decodeXor("", "");
		JsonObject.strings[JsonObject.ints[7]] = decryptCipher("", "");
	}
	
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		final Set<Map.Entry<String, Object>> entrySet = this.values.entrySet();
		// Slot 0 opens the object; slot 1 separates each key from its value.
		sb.append(JsonObject.strings[JsonObject.ints[0]]);
		int i = JsonObject.ints[0];
		final Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			final Map.Entry<String, Object> entry = iterator.next();
			final Object value = entry.getValue();
			sb.append(this.quote(entry.getKey())).append(JsonObject.strings[JsonObject.ints[1]]);
			if (value instanceof String) {
				sb.append(this.quote(String.valueOf(value)));
			}
			else if (value instanceof Integer) {
				// An Integer is turned into text and parsed back to an Integer before it is
				// appended, so its digits are written unchanged.
				sb.append(Integer.valueOf(String.valueOf(value)));
			}
			else if (value instanceof Boolean) {
				sb.append(value);
			}
			else if (value instanceof JsonObject) {
				sb.append(value.toString());
			}
			else if (value.getClass().isArray()) {
				sb.append(JsonObject.strings[JsonObject.ints[2]]);
				for (int length = Array.getLength(value), j = JsonObject.ints[0]; j < length; ++j) {
					sb.append(Array.get(value, j).toString()).append((j != length - JsonObject.ints[1]) ? JsonObject.strings[JsonObject.ints[3]] : JsonObject.strings[JsonObject.ints[4]]);
				}
				sb.append(JsonObject.strings[JsonObject.ints[5]]);
			}
			// i counts the entries written so far. The last entry is followed by slot 6 and every
			// earlier one by slot 7.
			sb.append(((++i == entrySet.size()) ? JsonObject.strings[JsonObject.ints[6]] : JsonObject.strings[JsonObject.ints[7]]));
		}
		// An empty map skips the loop, so slot 6 is appended here, right after the opening slot 0.
		if (entrySet.isEmpty()) {
			sb.append(JsonObject.strings[JsonObject.ints[6]]);
		}
		return String.valueOf(sb);
	}
	
	/**
	 * Null values are dropped, which is why toString can call getClass without a null check.
	 * Setting a key again replaces its earlier value.
	 */
	void set(final String key, final Object value) {
		if (value != null) {
			this.values.put(key, value);
		}
	}
	
	private String quote(final String s) {
		return "" + s + "";
	}
}
