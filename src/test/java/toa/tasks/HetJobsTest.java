/*
 * Plays the Het room through Scenario. A recorded scenario file checks that the plug-in clicks
 * object 45468, then NPC 11707, and waits before clicking that NPC again. A built scenario checks
 * two more things: NPC 11706 gets no interaction, and SpawnTracker keeps only the tiles of the
 * 45455 objects as they spawn, despawn and are read back when the scene loads.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

// The Het puzzle (region 14674): the pickaxe, then the seal; and the light puzzle's state it rests on
class HetJobsTest
{
    /**
     * True when any printed action starts with the prefix. Callers end their prefix with a space
     * so an id such as 45468 cannot also match a longer id that begins with the same digits.
     */
    private static boolean any(List<String> actions, String prefix)
    {
        return actions.stream().anyMatch(a -> a.startsWith(prefix));
    }

    @Test
    void thePickaxeIsTakenThenTheSealIsMinedWheneverThePlayerIsIdle() throws IOException
    {
        Scenario scenario = Scenario.file("het.txt");

        assertTrue(any(scenario.actions(1), "interact object 45468 "), scenario.actions(1).toString());
        assertTrue(any(scenario.actions(2), "interact npc 11707 "), scenario.actions(2).toString());
        // Tick 7 prints nothing between the NPC clicks of ticks 2 and 8, so the task waits rather
        // than clicking on every tick.
        assertTrue(scenario.actions(7).isEmpty(), scenario.actions(7).toString());
        assertTrue(any(scenario.actions(8), "interact npc 11707 "), scenario.actions(8).toString());
    }

    @Test
    void theLitSealIsLeftAloneAndTheTrackerKeepsTheLightObjectsTheWorldShows()
    {
        Scenario scenario = new Scenario("regions 14674", "player 3680 5280", "npc 11706 \"Seal\" 3679 5290 size=3",
            "object 45455 \"Light\" 3675 5285", "object 45455 \"Light\" 3685 5285", "object 45456 \"Other\" 3680 5285", "tick");
        assertFalse(any(scenario.actions(1), "interact npc"), scenario.actions(1).toString());

        SpawnTracker tracker = scenario.get(SpawnTracker.class);
        // The 45456 object at (3680, 5285) is absent, so the tracker keeps only the 45455 objects.
        assertEquals(Set.of(new WorldPoint(3675, 5285, 0), new WorldPoint(3685, 5285, 0)), tiles(tracker));

        // The despawn line names only an id; the next assertion pins which of the two tracked
        // objects it removes.
        scenario.play("despawn object 45455");
        assertEquals(Set.of(new WorldPoint(3685, 5285, 0)), tiles(tracker));

        // a light object the tracker saw no spawn of is read from the world when the scene loads
        scenario.play("ground-object 45455 \"Light\" 3670 5290", "gamestate LOADING");
        assertEquals(Set.of(new WorldPoint(3685, 5285, 0), new WorldPoint(3670, 5290, 0)), tiles(tracker));
    }

    /**
     * Reduces the tracked objects to their tiles, so the assertions hold whatever object instances
     * the tracker keeps.
     */
    private static Set<WorldPoint> tiles(SpawnTracker tracker)
    {
        return tracker.getObjects().stream().map(TileObject::getWorldLocation).collect(Collectors.toSet());
    }
}
