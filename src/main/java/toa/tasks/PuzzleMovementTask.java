package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

// Walks east through the puzzle room to the path opening the room has reached, between the puzzles
@TaskDesc(name = "Moving through puzzle room")
public class PuzzleMovementTask extends AbstractWardenTask
{
    private static final int pathObjectId = 45335;

    @Inject
    protected PuzzleMovementTask(Client client, GearSwapper gearSwapper, TOAConfig config, TaskServices services)
    {
        super(client, gearSwapper, config, services);
    }

    // Just past the opening, so the walk is always ahead of the step
    @Override
    public int getCurrentStep()
    {
        return services.getStep() + 1;
    }

    @Override
    public boolean takeStep()
    {
        // Waits while the player walks, so the destination is not set again on every tick.
        if (Players.getLocal().isMoving())
        {
            return false;
        }

        // Only an opening at exactly the stored x counts.
        TileObject opening = TileObjects.getNearest(o -> o.getId() == pathObjectId && o.getWorldX() == services.getStep());
        // An opening level with or west of the player is already passed. The task only ever walks
        // east.
        if (opening == null || opening.getWorldX() <= client.getLocalPlayer().getWorldX())
        {
            return false;
        }

        Movement.setDestination(opening.getWorldLocation());
        return true;
    }
}
