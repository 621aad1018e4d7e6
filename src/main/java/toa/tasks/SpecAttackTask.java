/*
 * Intercepts menu clicks and, when a click's option matches one of the table strings and no
 * ancient spell or special attack is already active, consumes it and replays it on a worker
 * thread. Subclasses turn the cleaned menu target into item ids through resolveIds. The queued
 * task first uses matching inventory items, then may toggle the special attack and select a spell
 * before sending the NPC interaction. Shared fields (specPending, pendingSpell, targetNpcIndex)
 * are set by helper methods before submitInteraction runs, and the queued task reads and then
 * resets them.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.util.Text;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.Spell;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

public abstract class SpecAttackTask extends Task
{
    // Strings are kept encoded and decoded once when the class loads
    private static final String[] STRINGS = new String[11];

    /**
     * Runs once when the class loads. decryptCipher and decryptDes return null for a slot if
     * decoding throws.
     */
    static
    {
        STRINGS[0] = decryptCipher("", "");
        STRINGS[1] = decryptXor("", "");
        STRINGS[2] = decryptCipher("", "");
        STRINGS[3] = decryptDes("", "");
        STRINGS[4] = decryptCipher("", "");
        STRINGS[5] = decryptDes("", "");
        STRINGS[6] = decryptDes("", "");
        STRINGS[7] = decryptXor("", "");
        STRINGS[8] = decryptXor("", "");
        STRINGS[9] = decryptXor("", "");
        STRINGS[10] = decryptXor("", "");
    }

    /**
     * Game cycle of the last click that passed the debounce check. It starts at 0, so a first
     * click on cycle 0 or 1 is ignored.
     */
    private int lastClickCycle;
    protected final TOAConfig config;
    private final ExecutorService executor;
    /**
     * Set by markSpecPending and cleared by the queued task, which only ever turns the special
     * attack on.
     */
    private boolean specPending;
    /**
     * When set, the queued task selects this spell and replays the click as a widget-target-on-NPC
     * action.
     */
    private Spell pendingSpell;

    // Index of the NPC to interact with next, -1 to use the clicked entry's target
    private int targetNpcIndex = -1;

    public SpecAttackTask(TOAConfig config, ExecutorService executor)
    {
        this.config = config;
        this.executor = executor;
    }

    /**
     * No-op hook that subclasses can override. It replaces the normal flow when the option matches
     * STRINGS[4] on the ancient spellbook.
     */
    protected void onAncientMenuOption(MenuOptionClicked event)
    {
    }

    @Subscribe
    public void onMenuOptionClicked(MenuOptionClicked event)
    {
        int gameCycle = Static.getClient().getGameCycle();
        // With a last cycle of 100, a click on cycle 101 is dropped and a click on cycle 102 goes
        // ahead.
        if (gameCycle - this.lastClickCycle <= 1)
        {
            return;
        }

        // The cycle is recorded before the other checks, so clicks that are later rejected still
        // start a new debounce window.
        this.lastClickCycle = gameCycle;
        if (event.getMenuOption().contains(STRINGS[4])
                && SpellBook.getCurrent() == SpellBook.ANCIENT)
        {
            this.onAncientMenuOption(event);
            return;
        }

        if (!event.getMenuOption().contains(STRINGS[5]))
        {
            return;
        }

        // If any ancient spell is already selected, the click is left to the game unchanged.
        for (SpellBook.Ancient spell : SpellBook.Ancient.values())
        {
            if (Magic.isSpellSelected(spell))
            {
                return;
            }
        }

        if (Combat.isSpecEnabled())
        {
            return;
        }

        // Tags are stripped, STRINGS[6] is replaced by STRINGS[7] as a regex, and the result is
        // trimmed. An empty result from resolveIds means the click is not handled.
        int[] ids = this.resolveIds(Text.removeTags(event.getMenuTarget())
                .replaceAll(STRINGS[6], STRINGS[7]).trim());
        if (ids.length == 0)
        {
            return;
        }

        // The original click is consumed so that only the replayed interaction on the executor
        // takes effect.
        event.setConsumed(true);
        this.submitInteraction(ids, event.getMenuEntry());
    }

    public abstract boolean isEnabled();

    public abstract int[] resolveIds(String input);

    public void targetNearestNpc(int id)
    {
        NPC nearest = NPCs.getNearest(id);
        if (nearest == null)
        {
            return;
        }

        // Takes precedence over the clicked entry's identifier in the next submitted task. If no
        // NPC is found, the previous value stays.
        this.targetNpcIndex = nearest.getIndex();
    }

    public void setPendingSpell(Spell spell)
    {
        this.pendingSpell = spell;
    }

    public void markSpecPending()
    {
        this.specPending = true;
    }

    public void submitInteraction(int[] ids, MenuEntry option)
    {
        this.executor.submit(() ->
        {
            Client client = Static.getClient();
            this.interactInventory(ids);
            // The flag is cleared first. The toggle fires only when the special attack is off, so
            // it is never switched off here.
            if (this.specPending)
            {
                this.specPending = false;
                if (!Combat.isSpecEnabled())
                {
                    Combat.toggleSpec();
                }
            }

            int opcode = option.getType().getId();
            if (this.pendingSpell != null)
            {
                Magic.selectSpell(this.pendingSpell);
                opcode = MenuAction.WIDGET_TARGET_ON_NPC.getId();
                this.pendingSpell = null;
            }

            // A stored NPC index overrides the identifier of the clicked entry.
            int index = this.targetNpcIndex != -1 ? this.targetNpcIndex : option.getIdentifier();
            // Opcodes 9 to 13 are the NPC menu options
            if (opcode < 9 || opcode > 13)
            {
                if (opcode != MenuAction.WIDGET_TARGET_ON_NPC.getId())
                {
                    opcode = MenuAction.NPC_SECOND_OPTION.getId();
                }
            }

            client.interact(index, opcode, option.getParam0(), option.getParam1());
            // Reset so that the next interaction falls back to the clicked entry's target.
            this.targetNpcIndex = -1;
        });
    }

    public void interactInventory(int[] ids)
    {
        // Keeps items with ids in the list whose hasAction check passes for STRINGS[8] to
        // STRINGS[10]. Each kept item is then interacted with, offering STRINGS[0] to STRINGS[2].
        List<Item> matches = Inventory.getAll(ids).stream().filter(candidate ->
        {
            return candidate.hasAction(new String[]{STRINGS[8], STRINGS[9], STRINGS[10]});
        }).collect(Collectors.toList());

        for (Item item : matches)
        {
            item.interact(new String[]{STRINGS[0], STRINGS[1], STRINGS[2]});
        }
    }

    public int[] pickIdsBySpecEnergy(ConfigStorageBox<EquipmentSetup> active, ConfigStorageBox<EquipmentSetup> fallback, int threshold)
    {
        // Falls back to the second setup if nothing is selected in the active one.
        EquipmentSetup value = active.selected(EquipmentSetup.class);
        if (value == null)
        {
            return selectedIds(fallback);
        }
        else
        {
            // When this varbit is 1, the threshold is halved with integer division, so 55 becomes
            // 27.
            if (Vars.getBit(14361) == 1)
            {
                threshold /= 2;
            }

            // With a threshold of 50 and energy of 50, the active ids are returned and the special
            // attack is queued. With energy of 49, the fallback ids are used.
            if (Combat.getSpecEnergy() >= threshold)
            {
                this.markSpecPending();
                return value.getIds();
            }
            else
            {
                return selectedIds(fallback);
            }
        }
    }

    private int[] parseIntList(String input)
    {
        // Splits on STRINGS[3] as a regex and parses each piece. A non-numeric piece throws
        // NumberFormatException.
        return Stream.of(input.split(STRINGS[3])).mapToInt(Integer::parseInt).toArray();
    }

    public int[] selectedIds(ConfigStorageBox<EquipmentSetup> storage)
    {
        EquipmentSetup selected = storage.selected(EquipmentSetup.class);
        // An empty array makes onMenuOptionClicked leave the click alone.
        return selected != null ? selected.getIds() : new int[0];
    }

    public boolean run()
    {
        return false;
    }

    private static String decryptDes(String data, String key)
    {
        try
        {
            // The key is the first 8 bytes of the digest of the key string, as DES needs. The data
            // is Base64-decoded and then decrypted to UTF-8. It prints the stack trace and returns
            // null on any exception.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String data, String key)
    {
        try
        {
            // Same steps as decryptDes, but uses the full digest as the key.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String data, String key)
    {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray())
        {
            // The key repeats. With a 3-character key, the fourth character is XORed with the
            // first key character again.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
