/*
 * Adds up the damage of the local player's own hitsplats on one NPC at a time, counting only hits
 * that land while the local player's animation equals the tracked id. When a counted hit lands on
 * a different NPC, the handler stores that NPC as the new target and restarts the sum, and
 * getAmountFor reports the sum only for the stored target.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class HitsplatTracker {

    @Inject
    protected Client client;

    private static final int animationId = 7642;
    private NPC target; private int hitAmount;

    static {
        HitsplatTracker.initConstants();

    }

    /**
     * Overwrites the running sum without touching the target, so a caller can reset the count
     * partway through a fight.
     */
    public void setHitAmount(int amount) { hitAmount = amount; }
    public int getHitAmount() { return hitAmount; }

    // Sums own hitsplats on the current NPC target while the local player plays the tracked animation
    @Subscribe()
    public void onHitsplatApplied(final HitsplatApplied event) {

        final Actor actor = event.getActor(); final Hitsplat hitsplat = event.getHitsplat();

        if(!hitsplat.isMine() || actor == client.getLocalPlayer()) return;

        if(!(actor instanceof NPC)) return; final NPC npc = (NPC) actor;

        if(client.getLocalPlayer().getAnimation() != animationId) return;

        // The restart value constants[0] is (0x40) & ~(0x40), which is zero. So hits of 5 and 7 on
        // A, then 3 on B, then 4 on A leave a sum of 4 for A.
        if(target != npc) { target = npc; hitAmount = constants[0]; }

        hitAmount += hitsplat.getAmount();

    }

    public int getAmountFor(NPC npc) {

        // Any NPC other than the stored target reads as zero, even if it was hit earlier.
        if(npc == target) return hitAmount;

        return 0;
    }

    private static int[] constants;
    private static void initConstants() { HitsplatTracker.constants = new int[2]; HitsplatTracker.constants[0] = (0x68 ^ 0x28) & ~(0xC ^ 0x4C); HitsplatTracker.constants[1] = ~0x4024 & 0x5DFE; }
}
