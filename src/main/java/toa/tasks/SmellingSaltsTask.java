/*
 * Uses a smelling-salts item from the inventory during an instanced raid when a run of checks
 * allows it. `run` first picks an item whose name holds two encoded fragments, and falls back to
 * one holding a third. It then requires a current interaction target, a zero varbit and a strength
 * boost no larger than a set limit before calling `interact` and returning true. Every other path
 * returns `i[0]!=0` without acting. The static block fills the int table before the string table,
 * because sizing the string table and all three decoders read entries of `i`.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Smelling salts", priority = 100)
public class SmellingSaltsTask extends BaseTOATask {

    /**
     * Supplies the tracked count per item group that gates the first name match below.
     */
    private final ItemTracker itemTracker;

    // constant and string tables filled once at class load
    private static int[] i;private static String[] s;
    static {
        // Order matters: `initStringTable` sizes its array from `i[7]`, and the decoders read
        // `i[0]`, `i[4]` and `i[8]`.
        initIntTable();initStringTable();
    }
    private static boolean isNull(Object a){return a==null;}


    @Inject
    protected SmellingSaltsTask(final Client client, final ItemTracker itemTracker) {
        super(client);
        this.itemTracker = itemTracker;
    }

    @Override
    public boolean run() {
        // Bails out at once unless the base class reports an instance, and its path cache is
        // cleared as part of that check.
        if (!clearPathCacheIfInstanced()) return i[0]!=0;
        // Preferred item: one whose name contains both `s[3]` and `s[4]`.
        Item depleted = Inventory.getFirst(item -> item.getName().contains(s[3]) && item.getName().contains(s[4]) ? i[1]!=0 : i[0]!=0);
        if (isNull(depleted)) {
            // Fallback when no such item exists; if this also finds nothing, the task does
            // nothing.
            depleted = Inventory.getFirst(item -> item.getName().contains(s[2]));
            if (isNull(depleted)) return i[0]!=0;
        }
        // For an item matching `s[0]` with fewer tracked smelling salts than `i[1]` (1, so none at
        // all), the task continues only in the Warden's room or with the dehydration option set.
        if (depleted.getName().contains(s[0]) &&
                this.itemTracker.getItemCounts().getOrDefault(ItemGroup.SMELLING_SALTS, 0) < i[1]) {
            if (!inWardensRoom() && !this.config.dehydration()) return i[0]!=0;
        }

        // Uses the item only while the local player is interacting with something.
        if (isNull(Players.getLocal().getInteracting())) return i[0]!=0;

        // Any positive value of this varbit blocks use.
        if (Vars.getBit(i[2]) > 0) return i[0]!=0;

        // The boost is the boosted minus the base strength level; a boost above `i[3]` bails out,
        // except in the Warden's room with dehydration on, where that rule is skipped.
        if (Skills.getBoostedLevel(Skill.STRENGTH) - Skills.getLevel(Skill.STRENGTH) > i[3] && (!inWardensRoom() || !this.config.dehydration())) {
            return i[0]!=0;
        } else {
            // Reaching here means every check passed; the item is used with the `s[1]` action and
            // true is returned.
            depleted.interact(s[1]);
            return i[1]!=0;
        }
    }

    private static void initStringTable() {
        // Sized from the int table, which is why that table has to exist first.
        s = new String[i[7]];
        s[0] = decrypt("", "");
        s[1] = decrypt("", "");
        s[2] = decryptDes("", "");
        s[3] = xorDecode("", "");
        s[4] = xorDecode("", "");
    }

    private static void initIntTable() {
        i = new int[9];
        i[0] = (0xd0^0xc6^(0xf8^0xa1))&(0x5b^0x76^(0x62^0x00)^-1);
        i[1] = 1;
        i[2] = -(~0x8a8&0x4fff)&(~0xa0&0x7ffe);
        i[3] = (6+63+13+63)^(49+28+28+28);
        i[4] = 2;
        i[5] = 3;
        i[6] = 0xf5^0xa4^(0x05^0x50);
        i[7] = 0x22^0x27;
        i[8] = 0x89^0x81;
    }

    // decodes a Base64 string with a cipher keyed by the digest of k
    private static String decrypt(String c, String k){
        // `i[4]` is 2, the value of `Cipher.DECRYPT_MODE`; the key bytes are the digest of `k`.
        try{
            SecretKeySpec kS=new SecretKeySpec(
                    MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cp=Cipher.getInstance("");
            cp.init(i[4],kS);
            return new String(cp.doFinal(
                    Base64.getDecoder().decode(c.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        }catch(Exception e){e.printStackTrace();}
        // Any exception is printed and null is returned, and that null is what gets stored in `s`.
        return null;
    }
    private static String decryptDes(String c, String k){
        try{
            // The digest is cut or padded to `i[8]` bytes by `Arrays.copyOf` before it becomes the
            // DES key.
            SecretKeySpec kS=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
        .digest(k.getBytes(StandardCharsets.UTF_8)),i[8]),"DES");
            Cipher cp=Cipher.getInstance("DES");
            cp.init(i[4],kS);
            return new String(cp.doFinal(Base64.getDecoder().
        decode(c.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        }catch(Exception e){e.printStackTrace();}
        return null;
    }

    // Base64-decodes x, then XORs it with the repeating key k
    private static String xorDecode(String x, String k){x=new String(Base64.getDecoder().decode(x.getBytes(StandardCharsets.UTF_8)),
            StandardCharsets.UTF_8);StringBuilder sb=new StringBuilder();char[] kc=k.toCharArray();
        // The key index starts at `i[0]` and wraps by modulo, so a key shorter than the text
        // repeats.
        int j= i[0];for(char c:x.toCharArray())sb.append((char)(c^kc[j++%kc.length]));return String.valueOf(sb);
    }
}
