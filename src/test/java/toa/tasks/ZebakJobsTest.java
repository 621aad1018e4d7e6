package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import org.junit.jupiter.api.Test;

class ZebakJobsTest
{
    private static final String ZEBAK = "interact npc 11730 ";
    private static final String MISSILES = "flick prayers [PIETY, PROTECT_FROM_MISSILES]";
    private static final String MAGIC = "flick prayers [PIETY, PROTECT_FROM_MAGIC]";

    @Test
    void zebakIsAttackedWithTheRoomGearUnderFlickedPrayersWhileWavesPoisonCloudsBouldersAndSplatsAreDodged() throws IOException
    {
        Scenario scenario = Scenario.file("zebak.txt");

        assertTrue(scenario.actions(1).contains("continue dialog"), scenario.actions(1).toString());
        assertTrue(scenario.actions(1).stream().noneMatch(a -> a.startsWith(ZEBAK) || a.startsWith("flick")));

        List<String> start = scenario.actions(2);
        assertTrue(start.contains("equip item 12926 \"Toxic blowpipe\""), start.toString());
        assertTrue(start.contains("walk to (3929, 5407, 0)"), start.toString());
        assertTrue(start.contains(MISSILES) && attacks(start), start.toString());

        assertTrue(scenario.actions(3).contains(MISSILES) && attacks(scenario.actions(3)));
        assertTrue(scenario.actions(4).contains(MAGIC) && attacks(scenario.actions(4)), scenario.actions(4).toString());

        assertEquals(List.of("walk to (3929, 5406, 0)"), scenario.walks(5));
        assertTrue(scenario.actions(5).contains(MISSILES) && !attacks(scenario.actions(5)));

        assertEquals(List.of("walk to (3928, 5405, 0)"), scenario.walks(6));
        assertTrue(attacks(scenario.actions(6)));

        assertEquals(List.of("walk to (3926, 5403, 0)"), scenario.walks(7));
        assertFalse(attacks(scenario.actions(7)));

        assertEquals(List.of("walk to (3938, 5410, 0)"), scenario.walks(8));
        assertEquals(List.of(), scenario.walks(9));
        assertEquals(List.of("walk to (3930, 5412, 0)"), scenario.walks(10));
        assertTrue(scenario.actions(11).contains("interact npc 11735 \"Jug\" at (3931, 5412, 0) \"\""), scenario.actions(11).toString());

        List<String> splat = scenario.actions(12);
        assertEquals(List.of("walk to (3927, 5409, 0)"), scenario.walks(12));
        assertTrue(splat.contains(MAGIC) && attacks(splat), splat.toString());
        assertTrue(scenario.output().contains("tick 5: current task Dodging wave"));
        assertTrue(scenario.output().contains("tick 7: current task Avoiding Blood Cloud"));
    }

    private static boolean attacks(List<String> actions)
    {
        return actions.stream().anyMatch(a -> a.startsWith(ZEBAK));
    }
}
