package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

// The Scabaras puzzle room (region 14162), and the rules it rests on: the pressure-plate order, the light route
class ScabarasJobsTest
{
    private static final String PRAY = "flick prayers [PROTECT_FROM_MISSILES]";

    @Test
    void theRoomIsPrayedThroughWalkedUpToTheOpeningAndTheLightPuzzleWalkedUntilSolved() throws IOException
    {
        Scenario scenario = Scenario.file("scabaras.txt");
        // Every tick prays. Ticks 1 and 2 also walk, and tick 3 only prays.
        assertEquals(List.of(PRAY, "walk to (3552, 5302, 0)"), scenario.actions(1));
        assertEquals(List.of(PRAY, "walk to (3558, 5304, 0)"), scenario.actions(2));
        assertEquals(List.of(PRAY), scenario.actions(3));
        assertTrue(scenario.output().contains("tick 2: current task Solving light puzzle"));
    }

    // Plates flash in an order; each flashed plate is queued once, then stepped in that order, one tile at a time,
    // around the other plates. (The task's own step gate never opens: its step comes from a hidden marker name.)
    @Test
    void pressurePlatesAreQueuedOnceInTheOrderTheyFlashAndSteppedInThatOrderAroundTheOthers()
    {
        List<String> lines = new ArrayList<>(List.of("regions 14162", "player 3554 5294", "skill PRAYER 99", "set runEnabled true"));
        // A 3x3 block of plates, x 3550 to 3552 and y 5290 to 5292, all one id.
        for (int x = 3550; x <= 3552; x++)
        {
            for (int y = 5290; y <= 5292; y++)
            {
                lines.add("object 45340 \"Plate\" " + x + " " + y);
            }
        }
        // any graphic on a plate is a flash (its id is not read): the first plate flashes twice, one graphic is off the plates
        lines.addAll(List.of("graphic 1 3552 5292", "graphic 1 3550 5290", "graphic 1 3552 5292", "graphic 1 3549 5290", "graphic 1 3551 5291"));
        Scenario scenario = new Scenario(lines.toArray(new String[0]));
        TaskServices services = scenario.get(TaskServices.class);
        WorldPoint first = new WorldPoint(3552, 5292, 0), second = new WorldPoint(3550, 5290, 0), third = new WorldPoint(3551, 5291, 0);
        // The repeat flash of (3552, 5292) and the graphic at (3549, 5290), which is off the
        // plates, add nothing, so three entries remain in flash order.
        assertEquals(List.of(first, second, third), new ArrayList<>(services.getPathQueue()));

        PressureOrderTask task = scenario.get(PressureOrderTask.class);
        // From (3554, 5294) the first walk is one diagonal tile to (3553, 5293), not straight to
        // the plate at (3552, 5292).
        assertEquals(new WorldPoint(3553, 5293, 0), step(scenario, task));
        assertEquals(first, step(scenario, task));
        // standing on it: it is done (that call's walk is onto the tile it stands on)
        assertEquals(first, step(scenario, task));
        // A plate leaves the queue only on the call made while the player stands on it.
        assertEquals(List.of(second, third), new ArrayList<>(services.getPathQueue()));
        // the plates beside the player are not stepped on: the free tile nearest the next plate
        assertEquals(new WorldPoint(3551, 5293, 0), step(scenario, task));
    }

    // The obelisk step once no obelisk keeps its id (all have changed): nothing to click
    @Test
    void theObeliskStepWithNoObeliskLeftDoesNothing()
    {
        assertFalse(new Scenario("regions 14162", "player 3554 5294").get(ObeliskPuzzleTask.class).takeStep());
    }

    // The lit switches (45384) of the 3x3 grid beside the light (45344) give the tile to step on: one press per cell
    @Test
    void theLightRouteStepsOnTheTileThatLightsTheUnlitSwitches()
    {
        // Unlit switches 0, 1 and 2 (the north row) send the player to (3558, 5304), switch 1's
        // own tile.
        assertEquals(List.of(PRAY, "walk to (3558, 5304, 0)"), lightPuzzle(0, 1, 2));
        // Bits 5, 6 and 7 are cells 6, 7 and 8 (the south row), and the walk is to cell 7, (3558,
        // 5300).
        assertEquals(List.of(PRAY, "walk to (3558, 5300, 0)"), lightPuzzle(5, 6, 7));
        // Bits 1, 2 and 4 are cells 1, 2 and 5, and the walk is to cell 2, (3560, 5304).
        assertEquals(List.of(PRAY, "walk to (3560, 5304, 0)"), lightPuzzle(1, 2, 4));
        assertEquals(List.of(PRAY), lightPuzzle());
    }

    // Walks the pressure-plate route one call, then the tick brings the player there; returns where it walked
    private static WorldPoint step(Scenario scenario, PressureOrderTask task)
    {
        // The destination is read after the step and before the tick, which moves the player onto
        // it.
        task.takeStep();
        WorldPoint destination = scenario.runner.getClient().getDestination();
        scenario.play("tick");
        return destination;
    }

    // The light at region (36,56), its switches two tiles apart (switch 4 would be the centre); the others lit.
    // The player stands west of the puzzle, a pair of path objects east of it (no opening reached yet).
    private static List<String> lightPuzzle(int... unlit)
    {
        List<String> lines = new ArrayList<>(List.of("regions 14162", "player 3552 5302", "skill PRAYER 99", "set runEnabled true",
            "object 45335 \"Path\" 3566 5300", "object 45335 \"Path\" 3566 5304", "ground-object 45344 \"Light\" 3556 5304"));
        for (int bit = 0; bit < 8; bit++)
        {
            // Bits 0 to 3 are cells 0 to 3 and bits 4 to 7 are cells 5 to 8, skipping the centre
            // cell 4. For example, bit 5 is cell 6.
            int cell = bit > 3 ? bit + 1 : bit, switchBit = bit;
            // Columns and rows are two tiles apart, with row 0 at y 5304: cell 6 is (3556 + 0,
            // 5304 - 4) = (3556, 5300).
            String tile = (3556 + cell % 3 * 2) + " " + (5304 - cell / 3 * 2);
            if (IntStream.of(unlit).noneMatch(u -> u == switchBit))
            {
                lines.add("object 45384 \"Switch\" " + tile);
            }
        }
        lines.add("tick");
        return new Scenario(lines.toArray(new String[0])).actions(1);
    }
}
