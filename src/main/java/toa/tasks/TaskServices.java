package toa.tasks;

import java.util.LinkedList;
import java.util.Queue;

import javax.inject.Singleton;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.client.Static;

// Progress through the Scabaras puzzle room: the x of the path opening reached, and the pressure plates in the order they flash
@Singleton
public class TaskServices
{
    private static final int plateId = 45340;

    @Getter
    private final Queue<WorldPoint> pathQueue = new LinkedList<>();
    @Setter
    private int pathX;

    public void reset()
    {
        pathQueue.clear();
        pathX = 0;
    }

    // Puzzles at or west of the opening are behind the player
    public int getStep()
    {
        return pathX;
    }

    public int getTargetX()
    {
        return pathX;
    }

    // A graphic on a pressure plate is the plate flashing: queue it once, in order
    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event)
    {
        WorldPoint tile = WorldPoint.fromLocal(Static.getClient(), event.getGraphicsObject().getLocation());
        // Kept only when a pressure plate sits on that tile. The contains check means a plate that
        // flashes again is not queued twice.
        if (tile != null && !pathQueue.contains(tile) && !TileObjects.getAll(o -> o.getId() == plateId && o.getWorldLocation().equals(tile)).isEmpty())
        {
            pathQueue.add(tile);
        }
    }
}
