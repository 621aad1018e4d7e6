package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

// The room template with the helpers of the Akkha room
public abstract class TaskBase extends BaseTask
{
    /**
     * The same region as ObjectAlert's corners.
     */
    private static final int AKKHA_REGION = 14676;
    // Akkha in each of its forms: melee, ranged, magic, enraged
    private static final int[] AKKHA_IDS = {11790, 11791, 11792, 11795};

    // The middle of Akkha's arena, between the four corners of the memory special
    protected static final Point anchorPoint = new Point(32, 33);

    @Inject
    private SpawnTracker spawnTracker;

    protected TaskBase(Client client, GearSwapper gearSwapper, TOAConfig config)
    {
        super(client, gearSwapper, config);
    }

    @Override
    public int getRegionId()
    {
        return AKKHA_REGION;
    }

    // Akkha, in one of its forms
    public NPC getAkkha()
    {
        // The nearest living NPC with any Akkha id, or null when none is there.
        return NPCs.getNearest(npc -> !npc.isDead() && isAkkhaId(npc.getId()));
    }

    private static boolean isAkkhaId(int id)
    {
        for (int akkhaId : AKKHA_IDS)
        {
            if (akkhaId == id)
            {
                return true;
            }
        }
        return false;
    }

    // Whether the fight is on: Akkha stands in one of its forms
    public boolean isActive()
    {
        return getAkkha() != null;
    }

    public boolean isAttackable(NPC npc)
    {
        // Accepts null, and also requires the NPC to be interactable from the player's position.
        return npc != null && !npc.isDead() && Reachable.isInteractable(npc);
    }

    // Whether the task may attack now; false when something comes first
    public boolean isReadyToAttack()
    {
        // Always true here, so shouldSkip is false unless a subclass overrides this.
        return true;
    }

    public boolean shouldSkip()
    {
        return !isReadyToAttack();
    }

    // The room whose boss Akkha is
    public Room getRoom()
    {
        return Room.HET;
    }

    // The room's coordinates: region points of the Akkha room to instance tiles
    public TaskBase getRegionContext()
    {
        return this;
    }

    public AkkhaRoute getRoute()
    {
        // Always BUTTERFLY in this class.
        return AkkhaRoute.BUTTERFLY;
    }

    // The next corner of the memory special, if one is queued
    public ObjectAlert getCurrentAlert()
    {
        // peek leaves the corner queued, so it stays current until it leaves the queue.
        return spawnTracker.getQueue().peek();
    }

    // A memory special resets the fight: its corners come first
    public boolean shouldReset()
    {
        return getCurrentAlert() != null;
    }

    // Keeps running while the player walks the room
    public void onPlayerMoving()
    {
        // Checked first because toggleRun flips the setting; calling it with run on would turn run
        // off.
        if (!Movement.isRunEnabled())
        {
            Movement.toggleRun();
        }
    }

    // Whether the player is attacking something
    public boolean isInCombat()
    {
        return Players.getLocal().getInteracting() != null;
    }

    // Whether the NPC has the player as its target
    public boolean isEngaged(NPC npc)
    {
        return npc.getInteracting() == Players.getLocal();
    }

    // The NPCs that have the player as their target
    public List<NPC> getAttackers()
    {
        Player local = Players.getLocal();
        // Dead NPCs are left out even while they still target the player.
        return NPCs.getAll(npc -> !npc.isDead() && npc.getInteracting() == local);
    }
}
