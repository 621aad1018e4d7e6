package toa.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@Singleton
public class GraphicsTracker {
    private static final int spawnGraphicId = 1446;
    private static final int otherGraphicId = 2251;
    private final List<GraphicsObject> graphics;
    private final Map<WorldPoint, Integer> tickByPoint;
    private final Map<WorldPoint, GraphicsObject> otherGraphics;
    private final Map<WorldPoint, GraphicsObject> spawnGraphics;
    private int phase;

    public GraphicsTracker() {
        this.graphics = new ArrayList<GraphicsObject>();
        this.tickByPoint = new HashMap<WorldPoint, Integer>();
        this.otherGraphics = new HashMap<WorldPoint, GraphicsObject>();
        this.spawnGraphics = new HashMap<WorldPoint, GraphicsObject>();
        this.phase = 0;
    }

    public Map<WorldPoint, GraphicsObject> getSpawnGraphics() {
        return this.spawnGraphics;
    }

    public void reset() {
        this.phase = 0;
        this.graphics.clear();
        this.tickByPoint.clear();
        this.otherGraphics.clear();
    }

    @Subscribe
    public void onGameStateChanged(final GameStateChanged event) {
        this.tickByPoint.clear();
    }

    @Subscribe
    public void onGameTick(final GameTick event) {
        final Iterator<WorldPoint> iterator = this.tickByPoint.keySet().iterator();
        while (iterator.hasNext()) {
            final WorldPoint worldPoint = iterator.next();
            // Forget points that were marked more than 8 ticks ago
            if (Static.getClient().getTickCount() - this.tickByPoint.get(worldPoint) > 8) {
                iterator.remove();
            }
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(final GraphicsObjectCreated event) {
        final GraphicsObject graphicsObject = event.getGraphicsObject();
        final int id = graphicsObject.getId();
        if (id == 2220 || id == 2221 || id == 2222 || id == 2223) {
            this.graphics.add(graphicsObject);
        }
        if (id == spawnGraphicId) {
            final WorldPoint point = WorldPoint.fromLocal(Static.getClient(), graphicsObject.getLocation());
            this.tickByPoint.put(point, Static.getClient().getTickCount());
            this.spawnGraphics.put(point, graphicsObject);
        }
        else if (id == otherGraphicId) {
            final WorldPoint point = WorldPoint.fromLocal(Static.getClient(), graphicsObject.getLocation());
            this.otherGraphics.put(point, graphicsObject);
        }
    }

    @Subscribe
    public void onAnimationChanged(final AnimationChanged event) {
        final Actor actor = event.getActor();
        if (actor instanceof Player) {
            return;
        }
        if (((NPC) actor).getAnimation() == 9685) {
            return;
        }
        this.graphics.clear();
    }

    public List<GraphicsObject> getGraphics() {
        return this.graphics;
    }

    public Map<WorldPoint, GraphicsObject> getOtherGraphics() {
        return this.otherGraphics;
    }

    public Map<WorldPoint, Integer> getTickByPoint() {
        return this.tickByPoint;
    }
}
