package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

class WardensJobsTest
{
    // The walk each tick took, by tick; a tick with two walks lists both
    private static Map<Integer, String> walksByTick(Scenario scenario, int lastTick)
    {
        Map<Integer, String> walks = new TreeMap<>();
        for (int tick = 1; tick <= lastTick; tick++)
        {
            // substring(8) strips "walk to ", leaving the tile.
            String walked = String.join(", ", scenario.walks(tick).stream().map(a -> a.substring(8)).toList());
            if (!walked.isEmpty())
            {
                walks.put(tick, walked);
            }
        }
        return walks;
    }

    @Test
    void phasesOneAndTwoTakeAMenuClickDodgeTheBallsHoldTheSafespotDodgeSkullsAndSolidifyAndPrayFromTheWardensAnimations()
        throws IOException
    {
        // the event bus reports a subscriber that throws on the error stream
        ByteArrayOutputStream reports = new ByteArrayOutputStream();
        // The ticks play inside Scenario.file, so the error stream must be swapped before it. The
        // finally restores it even if reading the file throws.
        PrintStream err = System.err;
        System.setErr(new PrintStream(reports, true, StandardCharsets.UTF_8));
        Scenario scenario;
        try
        {
            scenario = Scenario.file("wardens.txt");
        }
        finally
        {
            System.setErr(err);
        }

        // two clicks in one tick: the first reaches WardenPhaseTask's handler and stops at the hidden option, the second
        // ends at its once-a-cycle check
        assertEquals(1, reports.toString(StandardCharsets.UTF_8).lines().filter(l -> l.startsWith(
            "event bus: WardenPhaseTask.onMenuOptionClicked threw java.lang.NullPointerException")).count());

        // Ticks missing from the map took no walk.
        assertEquals(Map.of(
            1, "(3798, 5148, 0)",    // out of the energy ball
            2, "(3804, 5157, 0)",    // the safespot, room (28, 37)
            3, "(3806, 5157, 0)",    // its floor lit: room (30, 37) for 6 ticks
            9, "(3804, 5157, 0)",
            10, "(3805, 5159, 0)",   // next to the skull, held until it is gone
            15, "(3804, 5157, 0)",
            17, "(3804, 5158, 0)",   // one tile north of where the solidify found the player, held two ticks
            20, "(3804, 5157, 0)",   // then walled in, the warden out of reach: held there, no walks
            24, "(3803, 5162, 0)",   // the other floor graphic: SafespotTask waits, WardenPositionTask walks to the warden
            29, "(3805, 5158, 0)"),  // and SafespotTask goes on to room (29, 38)
            walksByTick(scenario, 29));
        // the obelisk gear goes on with the dodge that acts, and on no other tick (MoveWithChargeTask wears none)
        assertEquals(1, scenario.output().stream().filter(l -> l.contains("equip")).count());
        assertEquals("[toggle run on, walk to (3798, 5148, 0), equip item 21006 \"Kodai wand\"]", scenario.actions(1).toString());
        assertEquals("[flick prayers [PIETY], walk to (3804, 5157, 0)]", scenario.actions(2).toString());
        assertEquals("[flick prayers [PIETY]]", scenario.actions(4).toString());
        // Ticks 18 and 19 add the protection prayer that matches the warden's attack style.
        assertEquals("[flick prayers [PIETY, PROTECT_FROM_MISSILES]]", scenario.actions(18).toString());
        assertEquals("[flick prayers [PIETY, PROTECT_FROM_MAGIC]]", scenario.actions(19).toString());
    }

    @Test
    void phaseThreeDodgesTilesLightningAndBouldersHandlesTheSkullsAndPraysForEachWarden() throws IOException
    {
        Scenario scenario = Scenario.file("wardens-p3.txt");

        assertEquals(Map.of(
            1, "(3936, 5157, 0)",    // the middle tile, room (32, 37)
            2, "(3937, 5157, 0)",    // the right-hand tile for the right slam
            7, "(3935, 5157, 0)",    // off the struck bolts, along the row
            8, "(3935, 5157, 0)",
            17, "(3935, 5158, 0)",   // one tile north of the boulder
            18, "(3942, 5162, 0)",   // the skull phase: room (38, 42)
            20, "(3938, 5162, 0)",   // the skull is gone: room (34, 42)
            21, "(3936, 5157, 0)"),  // a struck bolt's tile; its graphic is gone, so tick 22 takes no boulder step
            walksByTick(scenario, 22));
        assertEquals("[flick prayers [PIETY]]", scenario.actions(3).toString());
        assertEquals("[flick prayers [PIETY, PROTECT_FROM_MISSILES], interact npc 11772 \"Skull\" at (3928, 5166, 0) \"\"]",
            scenario.actions(19).toString());
        // The magic prayer comes first in tick 21, ahead of that tick's walk.
        assertEquals("flick prayers [PIETY, PROTECT_FROM_MAGIC]", scenario.actions(21).get(0));
    }
}
