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

  private static String[] strings11;

  static {
    initStrings();
  }

  // Decodes a DES-encrypted string constant; returns null on failure.
  private static String decryptDes22(String cipherText, String secret) {
    try {
      SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(
        MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)),
        8
      ), "DES");
      Cipher cipher = Cipher.getInstance("DES");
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
    Item raidsItem = Inventory.getFirst(strings11[0]);
    if (raidsItem != null) {
      raidsItem.interact(strings11[1]);
      return true;
    }

    Set<String> toMerge = Inventory.getAll(item -> item.getName().contains(strings11[7])).stream()
      .filter(item -> item.hasAction(strings11[6]))
      .map(item -> item.getName().split(strings11[5])[0].trim())
      .collect(Collectors.toSet());
    for (String toMergePotion : toMerge) {
      if (mergeDoses(toMergePotion)) {
        return true;
      }
    }

    return false;
  }

  private boolean mergeDoses(String potionName) {
    List<Item> potions = Inventory.getAll(item -> ItemGroup.fromItemId(item.getId()) == null && (item.getName().contains(potionName) ? 1 : 0) != 0 && (item.getName().contains(strings11[4]) ? 1 : 0) == 0);
    if (potions.size() <= 1) {
      return false;
    }

    Item lowDose = potions.stream()
      .min(Comparator.comparingInt(potion -> parseDoses(potion.getName())))
      .orElse(null);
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
    return Integer.parseInt(potionName.split(strings11[2])[1].split(strings11[3])[0]);
  }

  private static void initStrings() {
    strings11 = new String[8];
    strings11[0] = decryptDes22("", "");
    strings11[1] = xorDecode5("", "");
    strings11[2] = decryptDes22("", "");
    strings11[3] = xorDecode5("", "");
    strings11[4] = decryptDefault("", "");
    strings11[5] = decryptDes22("", "");
    strings11[6] = decryptDefault("", "");
    strings11[7] = decryptDes22("", "");
  }

  // Decodes an encrypted string constant; returns null on failure.
  private static String decryptDefault(String cipherText, String secret) {
    try {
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
  private static String xorDecode5(String base64, String passphrase){
    base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder plaintext = new StringBuilder();
    char[] pass = passphrase.toCharArray();
    int passIndex = 0;
    for(char c : base64.toCharArray()){
      plaintext.append((char) (c ^ pass[passIndex % pass.length]));
      passIndex++;
    }
    return String.valueOf(plaintext);
  }
}
