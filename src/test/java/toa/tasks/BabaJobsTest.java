package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import org.junit.jupiter.api.Test;

class BabaJobsTest
{
    // The Ba-Ba room, stubs/scenarios/baba.txt: the fight a tick at a time: melee protection all along, the attack walk,
    // the falling-boulder step, the corner wait in her form 11780, the boulder dash to the row and the rolling boulder
    // clicked by id, then the floor-hazard dodge. Of the room's three setups, a tick wears only the acting task's, once.
    @Test
    void babaFightPraysAttacksDodgesAndRunsTheBoulderDash() throws IOException
    {
        Scenario scenario = Scenario.file("baba.txt");

        for (int tick = 1; tick <= 6; tick++)
        {
            assertTrue(scenario.actions(tick).contains("flick prayers [PROTECT_FROM_MELEE, PIETY]"), "tick " + tick);
        }
        assertTrue(scenario.actions(1).contains("interact npc 11778 \"Ba-Ba\" at (3807, 5411, 0) (no action)"));
        assertEquals(List.of("equip item 4151 \"Abyssal whip\""), scenario.equips(1));
        assertEquals(List.of(), scenario.equips(2));
        assertEquals(List.of("equip item 12926 \"Toxic blowpipe\""), scenario.equips(4));
        assertEquals(List.of("walk to (3806, 5411, 0)"), scenario.walks(1));
        assertEquals(List.of("walk to (3805, 5411, 0)"), scenario.walks(2));
        assertEquals(List.of("walk to (3798, 5415, 0)"), scenario.walks(3));
        assertEquals(List.of("walk to (3804, 5408, 0)"), scenario.walks(4));
        assertTrue(scenario.actions(5).contains("interact npc 11783 \"Boulder\" at (3808, 5408, 0) \"\""), scenario.actions(5).toString());
        // with gear worn, the dash then throws (the worn item's name is matched against a hidden string): Ba-Ba's corner wait
        assertEquals(List.of("walk to (3798, 5415, 0)"), scenario.walks(5));
        assertEquals(List.of("walk to (3800, 5413, 0)"), scenario.walks(6));
    }
}
