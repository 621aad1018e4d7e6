package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import org.junit.jupiter.api.Test;

class ApmekenJobsTest
{
    // The Apmeken room, stubs/scenarios/apmeken.txt: in region 15186 BabboonPrayer flicks the weapon prayer with protect from
    // melee while a baboon lives, then turns every prayer off. The pillar/vent and volatile baboon steps stop at the
    // room's anchor object (a hidden name) before they act, so the room's gear (meleeGearAkkha) does not go on.
    @Test
    void puzzleRoomPraysAgainstBaboonsWhileOneLives() throws IOException
    {
        Scenario scenario = Scenario.file("apmeken.txt");

        for (int tick = 1; tick <= 2; tick++)
        {
            List<String> actions = scenario.actions(tick);
            assertTrue(actions.contains("flick prayers [PIETY, PROTECT_FROM_MELEE]"), actions.toString());
            assertFalse(actions.contains("equip item 4151 \"Abyssal whip\""), actions.toString());
        }
        assertEquals(List.of("toggle prayer PROTECT_FROM_MELEE off", "toggle prayer PIETY off"),
            scenario.actions(3).stream().filter(a -> a.startsWith("toggle prayer") || a.startsWith("flick")).toList());
    }
}
