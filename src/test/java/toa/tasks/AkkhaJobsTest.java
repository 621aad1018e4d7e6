package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static toa.tasks.ObjectAlert.NORTH_EAST;
import static toa.tasks.ObjectAlert.NORTH_WEST;
import static toa.tasks.ObjectAlert.SOUTH_WEST;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;
import java.util.Queue;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

// Akkha (region 14676): walking, prayers, route and attacks, the memory corners; and the rules they rest on
class AkkhaJobsTest
{
    private static final String ROOM = "regions 14676";
    private static final String AKKHA = "npc 11790 \"Akkha\" 3678 5407 size=5";

    private static boolean any(List<String> actions, String prefix)
    {
        return actions.stream().anyMatch(a -> a.startsWith(prefix));
    }

    private static Color pixel(Scenario scenario, WorldPoint tile)
    {
        Point centre = Perspective.tileCenter(scenario.runner.getClient(), tile);
        BufferedImage frame = scenario.runner.getFrame();
        return new Color(frame.getRGB(centre.getX(), centre.getY()));
    }

    @Test
    void thePlayerWalksInPraysForAkkhasFormFollowsTheRouteAttacksAndStandsOnTheMemoryCorners() throws IOException
    {
        Scenario scenario = Scenario.file("akkha.txt");

        assertEquals(List.of("walk to (3680, 5409, 0)"), scenario.walks(1));
        assertTrue(scenario.actions(2).contains("flick prayers [PIETY, PROTECT_FROM_MAGIC]"), scenario.actions(2).toString());
        assertEquals(List.of("walk to (3680, 5413, 0)"), scenario.walks(2));
        // the form change to ranged: protect from missiles
        assertTrue(scenario.actions(3).contains("flick prayers [PIETY, PROTECT_FROM_MISSILES]"), scenario.actions(3).toString());
        assertEquals(List.of("walk to (3684, 5409, 0)"), scenario.walks(3));
        assertTrue(any(scenario.actions(4), "interact npc 11791 "), scenario.actions(4).toString());
        assertEquals(List.of("walk to (3680, 5405, 0)"), scenario.walks(4));
        assertTrue(scenario.actions(5).contains("flick prayers [PIETY, PROTECT_FROM_MAGIC]"), scenario.actions(5).toString());
        assertEquals(List.of("walk to (3685, 5414, 0)"), scenario.walks(6));
        assertEquals(List.of(), scenario.walks(7));
        assertEquals(List.of("walk to (3675, 5404, 0)"), scenario.walks(8));

        Color queued = pixel(scenario, new WorldPoint(3675, 5404, 0));
        assertTrue(queued.getGreen() > queued.getRed(), queued.toString());
        assertEquals(scenario.runner.getFrame().getRGB(5, 595), pixel(scenario, new WorldPoint(3685, 5414, 0)).getRGB());
    }

    @Test
    void symbolsQueueInSpawnOrderMemoryGraphicsPopOneAtATimeAndAnAkkhaFormClearsThem()
    {
        Scenario scenario = new Scenario(ROOM, "player 3680 5409", "tick 3", "object 45871 \"Symbol\" 3675 5404",
            "object 45869 \"Symbol\" 3675 5414", "object 45455 \"Light\" 3680 5400", "object 45870 \"Symbol\" 3685 5414");
        Queue<ObjectAlert> queue = scenario.get(SpawnTracker.class).getQueue();
        assertEquals(List.of(SOUTH_WEST, NORTH_WEST, NORTH_EAST), List.copyOf(queue));

        // within a tick of the last symbol: ignored
        scenario.play("graphic 2256 3675 5404", "tick", "graphic 2257 3675 5404");
        assertEquals(List.of(SOUTH_WEST, NORTH_WEST, NORTH_EAST), List.copyOf(queue));

        // two ticks on: one pops; a second graphic within a tick of it does not
        scenario.play("tick", "graphic 2258 3675 5404", "graphic 2259 3675 5414", "tick", "graphic 2259 3675 5414");
        assertEquals(List.of(NORTH_WEST, NORTH_EAST), List.copyOf(queue));

        // another graphic id pops nothing; a memory graphic two ticks after the last one pops
        scenario.play("tick", "graphic 2255 3675 5414", "graphic 2257 3675 5414");
        assertEquals(List.of(NORTH_EAST), List.copyOf(queue));

        scenario.play("npc 11791 \"Akkha\" 3678 5407 size=5");
        assertEquals(List.of(), List.copyOf(queue));
    }

    @Test
    void aSymbolSendsThePlayerToItsCornerOnlyWhileAkkhaIsAway()
    {
        Scenario scenario = new Scenario(ROOM, "player 3680 5409", "object 45872 \"Symbol\" 3680 5400", "tick");
        assertEquals(List.of("walk to (3685, 5404, 0)"), scenario.walks(1));

        Scenario withAkkha = new Scenario(ROOM, "player 3680 5413", AKKHA, "object 45872 \"Symbol\" 3680 5400", "tick");
        assertFalse(withAkkha.walks(1).contains("walk to (3685, 5404, 0)"), withAkkha.actions(1).toString());
    }

    @Test
    void theRouteLoopsAroundAkkhaStepsOnlyNearItAndTheEnragedFormIsFoughtFromTheNearestWing()
    {
        // on the west wing: attack, then on to the first waypoint (the loop wraps)
        Scenario scenario = new Scenario(ROOM, "player 3676 5409", AKKHA, "tick");
        assertTrue(any(scenario.actions(1), "interact npc 11790 "), scenario.actions(1).toString());
        assertEquals(List.of("walk to (3680, 5413, 0)"), scenario.walks(1));

        // Akkha more than 2 tiles from the waypoint: no step
        scenario.play("despawn npc 11790", "npc 11790 \"Akkha\" 3690 5420 size=5", "player 3680 5413", "tick");
        assertEquals(List.of(), scenario.actions(2));

        // the enraged form: walk to the wing nearest the player, east or west
        scenario.play("despawn npc 11790", "npc 11795 \"Akkha\" 3678 5407 size=5", "player 3691 5405", "tick");
        assertEquals(List.of("walk to (3684, 5409, 0)"), scenario.walks(3));
        Scenario west = new Scenario(ROOM, "player 3669 5412", "npc 11795 \"Akkha\" 3678 5407 size=5", "tick");
        assertEquals(List.of("walk to (3676, 5409, 0)"), west.walks(1));
    }
}
