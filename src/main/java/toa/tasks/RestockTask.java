/*
 * Claims supplies once per visit to the region of interest, when the supply NPC is nearby. The
 * claimed flag persists across runs and resets only when run finds the player outside the region.
 * With a full inventory it tries, in order, a swap to the Akkha melee setup, an item offering
 * action lookupStrings[4], and interactCheapestSecondary. With an open interface it picks option
 * child 6 or 12 of group 777, records counts from the child two below, and marks the claim.
 * Otherwise it interacts with the NPC to open that interface.
 */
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
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
  name = "Claiming supplies",
  priority = 50,
  blocking = true
)
public class RestockTask extends BaseTOATask {
  /**
   * Option children sit at 6, 9 and 12; the child two below each one is passed to countItems.
   */
  private static final int widgetGroup = 777;
  private static final int[] widgetChildIds = new int[3];

  static {
    widgetChildIds[0] = 6;
    widgetChildIds[1] = 9;
    widgetChildIds[2] = 12;
  }

  private final ListenerRegistry state;
  private final ItemTracker itemTracker;
  private boolean claimed = false;

  private static String[] lookupStrings;

  private static void initStrings() {
    lookupStrings = new String[5];
    lookupStrings[0] = decrypt("", "");
    lookupStrings[1] = decrypt("", "");
    lookupStrings[2] = decrypt("", "");
    lookupStrings[3] = decrypt("", "");
    lookupStrings[4] = decrypt("", "");
  }

  /**
   * Used only on a full inventory, to swap to the Akkha melee setup before freeing space by other
   * means.
   */
  @Inject
  protected GearSwapper gearManager;

  @Inject
  protected TOAConfig config;

  static {
    // lookupStrings has no initializer of its own, so no later field initializer replaces the
    // array set here.
    initStrings();
  }

  @Inject
  protected RestockTask(Client client, ListenerRegistry state, ItemTracker itemTracker) {
    super(client);
    this.state = state;
    this.itemTracker = itemTracker;
  }

  // Decodes an encrypted string constant; returns null on failure.
  private static String decrypt(String cipherText, String secret) {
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

  @Override
  public boolean run() {
    // Leaving the region clears the flag, so the next visit can claim again.
    if (!isInRegionOfInterest()) {
      claimed = false;
      return false;
    }

    NPC supplyNpc = NPCs.getNearest(lookupStrings[0]);
    if (supplyNpc == null) {
      return false;
    }

    if ((claimed ? 1 : 0) != 0) {
      return false;
    }

    if ((Inventory.isFull() ? 1 : 0) != 0) {
      // A true from swapGear means this run already acted, so freeing space waits.
      if ((gearManager.swapGear(gearManager.getSetupIds(config.meleeGearAkkha())) ? 1 : 0) != 0) {
        return true;
      }

      Item item = Inventory.getFirst(item_ -> item_.hasAction(action -> lookupStrings[4].equals(action)));
      if (item != null) {
        item.interact(lookupStrings[1]);
        return true;
      }

      // Returns true whatever this call does, so the full-inventory branch always counts as an
      // action.
      interactCheapestSecondary();
      return true;
    }

    // Counts as missing if the tracker holds a LIQUID_ADRENALINE entry or the inventory has one.
    boolean needsPotion = itemTracker.getItemCounts().containsKey(ItemGroup.LIQUID_ADRENALINE) || Inventory.contains(item -> ItemGroup.LIQUID_ADRENALINE.contains(item.getId()));
    boolean missingBrew = needsPotion;
    // The dehydration setting always forces the child 12 option.
    if ((config.dehydration() ? 1 : 0) != 0) {
      missingBrew = false;
    }

    // Child 6 being visible is the test that the supply interface is open.
    if ((Widgets.isVisible(Widgets.get(widgetGroup, widgetChildIds[0])) ? 1 : 0) != 0) {
      int child;
      if ((missingBrew ? 1 : 0) != 0) {
        // missingBrew true clicks child 6 and counts from child 4; false clicks child 12 and
        // counts from child 10.
        child = widgetChildIds[0];
      } else {
        child = widgetChildIds[2];
      }
      Widgets.get(widgetGroup, child).interact(lookupStrings[2]);
      itemTracker.countItems(Widgets.get(widgetGroup, child - 2));
      // Set right after the click, without waiting for the claim to show up in the inventory.
      claimed = true;
      return true;
    }

    supplyNpc.interact(lookupStrings[3]);
    return true;
  }
}
