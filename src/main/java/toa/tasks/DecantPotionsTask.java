/*
 * A blocking task that performs one inventory action per run and returns true only when it acted,
 * so it is meant to be called repeatedly until it returns false. If an item matching strings[0] is
 * present, that item's interaction takes precedence. Otherwise it collects base names from items
 * whose names contain strings[7] and that offer action strings[6]. For the first base name with at
 * least two candidate items, it uses the lowest-dose candidate on the highest-dose one. All
 * matching text comes from the static strings array, which is filled once at class load.
 */
package toa.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
  name = "Decanting potions",
  priority = 1000,
  blocking = true
)
public class DecantPotionsTask extends BaseTOATask {

  /**
   * Indices 0–7 each hold one decoded constant, or null where decoding threw; run, mergeDoses and
   * parseDoses read fixed slots.
   */
  private static String[] strings;

  static {
    // Runs at class load, so the array exists before any instance method indexes it.
    initStrings();
  }

  // Decodes a DES-encrypted string constant; returns null on failure.
  private static String decryptDes(String cipherText, String secret) {
    try {
      // DES takes an 8-byte key, so Arrays.copyOf keeps only the first 8 bytes of the secret's
      // digest.
      SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(
        MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)),
        8
      ), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      // Mode 2 is Cipher.DECRYPT_MODE.
      cipher.init(2, key);
      return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Inject
  protected DecantPotionsTask(Client client) {
    super(client);
  }

  @Override
  public boolean run() {
    // This item outranks merging: one interaction, then return, so merging waits for a later run.
    Item raidsItem = Inventory.getFirst(strings[0]);
    if (raidsItem != null) {
      raidsItem.interact(strings[1]);
      return true;
    }

    // Keeps the trimmed prefix before the strings[5] separator; the Set removes duplicates, so
    // each base name is tried once per run.
    Set<String> toMerge = Inventory.getAll(item -> item.getName().contains(strings[7])).stream()
      .filter(item -> item.hasAction(strings[6]))
      .map(item -> item.getName().split(strings[5])[0].trim())
      .collect(Collectors.toSet());
    // Stops at the first base name that produced a merge, keeping one action per run.
    for (String toMergePotion : toMerge) {
      if (mergeDoses(toMergePotion)) {
        return true;
      }
    }

    return false;
  }

  private boolean mergeDoses(String potionName) {
    // Candidates are outside every ItemGroup, contain potionName, and do not contain strings[4].
    List<Item> potions = Inventory.getAll(item -> ItemGroup.fromItemId(item.getId()) == null && (item.getName().contains(potionName) ? 1 : 0) != 0 && (item.getName().contains(strings[4]) ? 1 : 0) == 0);
    // Zero or one candidate leaves nothing to combine.
    if (potions.size() <= 1) {
      return false;
    }

    Item lowDose = potions.stream()
      .min(Comparator.comparingInt(potion -> parseDoses(potion.getName())))
      .orElse(null);
    // Excludes lowDose by identity, not by dose, so equal doses still pair: doses 1, 3, 3 give
    // lowDose the 1 and highDose one of the 3s.
    Item highDose = potions.stream()
      .filter(potion -> potion != lowDose)
      .max(Comparator.comparingInt(potion -> parseDoses(potion.getName())))
      .orElse(null);

    if (highDose == null) {
      return false;
    }

    lowDose.useOn(highDose);
    return true;
  }

  private int parseDoses(String potionName) {
    // The dose is the text between the first strings[2] match and the next strings[3] match; both
    // are regex splits. A name without strings[2] has no element [1] and throws.
    return Integer.parseInt(potionName.split(strings[2])[1].split(strings[3])[0]);
  }

  private static void initStrings() {
    strings = new String[8];
    strings[0] = decryptDes("", "");
    strings[1] = xorDecode("", "");
    strings[2] = decryptDes("", "");
    strings[3] = xorDecode("", "");
    strings[4] = decryptDefault("", "");
    strings[5] = decryptDes("", "");
    strings[6] = decryptDefault("", "");
    strings[7] = decryptDes("", "");
  }

  // Decodes an encrypted string constant; returns null on failure.
  private static String decryptDefault(String cipherText, String secret) {
    try {
      // Unlike decryptDes, the whole digest becomes the key bytes.
      SecretKeySpec key = new SecretKeySpec(
        MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)),
        ""
      );
      Cipher cipher = Cipher.getInstance("");
      cipher.init(2, key);
      return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  // Base64-decodes, then XORs each char with the repeating passphrase.
  private static String xorDecode(String base64, String passphrase){
    base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder plaintext = new StringBuilder();
    char[] pass = passphrase.toCharArray();
    int passIndex = 0;
    for(char c : base64.toCharArray()){
      // The modulo repeats the passphrase: 5 decoded chars with a 2-char passphrase use key
      // positions 0, 1, 0, 1, 0.
      plaintext.append((char) (c ^ pass[passIndex % pass.length]));
      passIndex++;
    }
    return String.valueOf(plaintext);
  }
}
