package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.client.Static;

// The room template: in the room's region, enter the room (its object, or its NPC and dialog) until the room is active,
// and leave it the same way once its step is done; else take the room's step and, when it acts, wear the task's gear
public abstract class BaseTask extends Task
{
    private static final int WALK_RADIUS = 5;

    protected final Client client;
    protected final GearSwapper gearSwapper;
    protected final TOAConfig config;

    protected BaseTask(Client client, GearSwapper gearSwapper, TOAConfig config)
    {
        this.client = client;
        this.gearSwapper = gearSwapper;
        this.config = config;
    }

    // The map region of the room
    public abstract int getRegionId();

    // The room's step for this tick; true when it acted
    public abstract boolean execute();

    // Whether the room's boss or puzzle is under way
    public boolean isRoomActive()
    {
        return true;
    }

    // Whether the room's step is not (or no longer) to be taken: the template then enters or leaves the room
    public boolean isRoomDone()
    {
        return !isRoomActive();
    }

    // Whether the task wears its gear when its step acts
    public boolean needsSetup()
    {
        return true;
    }

    public ConfigStorageBox<EquipmentSetup> getGearSetup()
    {
        return null;
    }

    public ConfigStorageBox<EquipmentSetup> getSpecConfig()
    {
        return null;
    }

    // Whether the room's entry object is there
    public boolean hasNearbyObject()
    {
        return true;
    }

    // Clicks the room's entry object; true when clicked
    public boolean interactNearestObject()
    {
        return false;
    }

    // Whether the room's entry NPC is there
    public boolean hasNearbyNpc()
    {
        return true;
    }

    // Talks to the room's NPC; this part continues an open dialog
    public boolean handleNpcInteraction()
    {
        if (Dialog.canContinue())
        {
            Dialog.continueSpace();
            return true;
        }
        return false;
    }

    public void reset()
    {
    }

    public void onChatMessage(ChatMessage event)
    {
    }

    @Override
    public boolean run()
    {
        if (!isInRegion(getRegionId()))
        {
            reset();
            return false;
        }
        if (isRoomDone())
        {
            if (hasNearbyObject() && interactNearestObject())
            {
                return true;
            }
            return hasNearbyNpc() && handleNpcInteraction();
        }
        if (!execute())
        {
            return false;
        }
        if (needsSetup())
        {
            prepareAttack();
        }
        return true;
    }

    public boolean isInRegion(int regionId)
    {
        for (int region : client.getMapRegions())
        {
            if (region == regionId)
            {
                return true;
            }
        }
        return false;
    }

    // Wears the room's gear; true when a swap was clicked
    public boolean prepareAttack()
    {
        return swapTo(getGearSetup());
    }

    // Wears the room's special gear; true when a swap was clicked
    public boolean prepareInteraction()
    {
        return swapTo(getSpecConfig());
    }

    private boolean swapTo(ConfigStorageBox<EquipmentSetup> setup)
    {
        return setup != null && gearSwapper.swapGear(gearSwapper.getSetupIds(setup));
    }

    // The NPC whose health bar the raid shows (varp 1683)
    public int getTargetNpcId()
    {
        return Vars.getVarp(1683);
    }

    // The player is walking or in an animation
    public boolean isBusy()
    {
        return Players.getLocal().isMoving() || Players.getLocal().isAnimating();
    }

    public boolean isNpcPresent(int... ids)
    {
        return NPCs.getNearest(npc -> !npc.isDead() && contains(ids, npc.getId())) != null;
    }

    private static boolean contains(int[] ids, int id)
    {
        for (int candidate : ids)
        {
            if (candidate == id)
            {
                return true;
            }
        }
        return false;
    }

    // The room tile at the given region coordinates, on the player's plane
    public WorldPoint toWorldPoint(Point point)
    {
        return toWorldPoint(new RegionPoint(point.getX(), point.getY(), client.getPlane(), getRegionId()));
    }

    public static WorldPoint toWorldPoint(RegionPoint point)
    {
        return WorldPoint.toLocalInstance(Static.getClient(), point.toWorld()).stream().findFirst().orElse(null);
    }

    // Walks next to the NPC: beside it for melee, else until it can be reached
    public void moveToNpc(NPC npc, boolean melee)
    {
        WorldPoint local = Players.getLocal().getWorldLocation();
        if (melee ? npc.getWorldArea().isInMeleeDistance(local) : Reachable.isInteractable(npc))
        {
            return;
        }
        walkWithin(npc.getWorldArea().getCenter(), tile -> melee ? npc.getWorldArea().isInMeleeDistance(tile) : !npc.getWorldArea().contains(tile));
    }

    public void walkTo(WorldPoint target)
    {
        walkWithin(target, tile -> true);
    }

    // Walks to the target when the filter allows it, else stays on or walks to the allowed tile near it that is nearest the player
    public void walkWithin(WorldPoint target, Predicate<WorldPoint> allowed)
    {
        if (target == null)
        {
            return;
        }
        WorldPoint local = Players.getLocal().getWorldLocation();
        if (allowed.test(target) && Reachable.isWalkable(target))
        {
            if (!local.equals(target))
            {
                Movement.setDestination(target);
            }
            return;
        }
        if (local.distanceTo(target) <= WALK_RADIUS && allowed.test(local))
        {
            return;
        }
        target.createWorldArea(WALK_RADIUS).toWorldPointList().stream()
            .filter(allowed)
            .filter(Reachable::isWalkable)
            .min(Comparator.comparingInt(tile -> tile.distanceTo(local)))
            .ifPresent(Movement::setDestination);
    }

    // Drops each inventory item that matches
    public void dropItems(Predicate<Item> filter)
    {
        for (Item item : Inventory.getAll(filter))
        {
            item.interact("Drop");
        }
    }
}
