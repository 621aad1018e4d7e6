/*
 * Decides on each call whether to stop, to change the shared health threshold, or to hand over to
 * the restore logic in the base class. It returns early when the nearest NPC's name holds an
 * encoded fragment while dehydration is on, and it also returns early in several cases in the
 * Warden's room. If those cases don't apply, it sets the threshold on the shared `SquireAutoTOA`,
 * which then steers the final check. Health above the threshold resets that object's state;
 * otherwise `tickRestoreLogic` supplies the result.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Using sun keris special", priority = 1500)
public class SunKerisTask extends BaseTOATask {

    /**
     * Shared with other tasks; this task writes its health threshold and resets its state.
     */
    private final SquireAutoTOA autoToa;

    /**
     * Field injection fills this after the constructor returns, so only `run` may rely on it.
     */
    @Inject
    protected TOAConfig toaConfig;
        private final ItemTracker itemTracker;

    // constant and string tables filled once at class load
    private static String[] strings;private static int[] constants;
    static {
        // The int table must come first, because the string table's size and the DES key length
        // and cipher mode are read from `constants`.
        initIntTable();initStringTable();
    }
    private static boolean gtr(int a,int b){return a>b;}
    // decodes a Base64 string with DES keyed by the digest of k
    private static String decryptDes(String c, String k){
        try{
            SecretKeySpec kS=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
        .digest(k.getBytes(StandardCharsets.UTF_8)),constants[8]),"DES");
            // `constants[9]` is 2, which equals `Cipher.DECRYPT_MODE`.
            Cipher cp=Cipher.getInstance("DES");cp.init(constants[9],kS);
            return new String(cp.doFinal(Base64.getDecoder().
        decode(c.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        }catch(Exception e){e.printStackTrace();}
        return null;
    }private static boolean eq(int a,int b){return a==b;}


    @Inject
    protected SunKerisTask(final Client client, final SquireAutoTOA autoToa, final ItemTracker itemTracker) {
        super(client);
        this.autoToa = autoToa;
        this.itemTracker = itemTracker;
    }


    @Override
    public boolean run() {
        NPC npc = this.autoToa.findNearestNpc();
        // Skips the whole task when the nearest NPC's name matches while dehydration is on; the
        // null check stops a missing NPC from failing here.
        if (notNull(npc) && npc.getName().contains(strings[0])
                && this.toaConfig.dehydration()) {
            return constants[0]!=0;
        }

        if (inWardensRoom() && !isNpcAnimating()) {
            // Returns early when the target id is at least `constants[1]`, special energy is below
            // `constants[2]`, and health is above `constants[3]`.
            if (gte(getTargetNpcId(),constants[1]) && lt(Combat.getSpecEnergy(),constants[2]) && gtr(Combat.getCurrentHealth(),constants[3])) {
                return constants[0]!=0;
            } else if (eq(getTargetNpcId(),constants[4])) {
                return constants[0]!=0;
            } else if (ne(getTargetNpcId(),constants[4]) && Inventory.contains(item -> ItemGroup.AMBROSIA.contains(item.getId()))) {
                return constants[0]!=0;
            } else {
                // Applies only in the Warden's room when none of the three cases above matched.
                this.autoToa.setHealthThreshold(constants[5]);
            }
        }

        // Runs after the block above, so while the NPC animates this value replaces any threshold
        // just set.
        if (isNpcAnimating()) {
            this.autoToa.setHealthThreshold(constants[6]);
        }

        // Health above the threshold in force counts as nothing to restore, so the shared state is
        // reset.
        if (gtr(Combat.getCurrentHealth(),this.autoToa.getHealthThreshold())) {
            this.autoToa.resetState();
            return constants[0]!=0;
        }

        return tickRestoreLogic();
    }

    private static boolean lt(int a,int b){return a<b;
    }
    private static void initStringTable() {
        // `constants[7]` is 32>>5, which is 1, so there is room for a single entry.
        strings = new String[constants[7]];
        strings[0] =decryptDes("","");
    }

    private static boolean ne(int a,int b){return a!=b;
    }
    private static void initIntTable() {
        constants = new int[10];
        constants[0] = (0xab^0x93)&~(0x8d^0xb5);
        constants[1] = -(~0x4078&0x5279)&(~0x4006&0x7fef);
        constants[2] = 0x9d^0x83^(0x6d^0x17);
        constants[3] = 0x7a^0x59;
        constants[4] = ~0x250&0x2ffa;
        constants[5] = 0x92^0xbc;
        constants[6] = 0x19^0x02;
        constants[7] = 32>>5;
        constants[8] = 0xe5^0x9d^(0x67^0x17);
        constants[9] = 2;
    }private static boolean notNull(Object a){return a!=null;}

    private static boolean gte(int a,int b){return a>=b;
    }
}
