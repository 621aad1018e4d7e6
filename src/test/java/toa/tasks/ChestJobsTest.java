package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.List;
import org.junit.jupiter.api.Test;

class ChestJobsTest
{
    @Test
    void theLooterOpensTheRoomTakesTheRewardsAndOnceTheChestIsEmptyTheRaidIsLeftThroughTheDialog() throws IOException
    {
        Scenario scenario = Scenario.file("chest.txt");
        assertEquals(List.of("toggle run on", "interact object 46220 \"Door\" at (3680, 5140, 0) (no action)"), scenario.actions(1));
        assertEquals(List.of("interact object 46220 \"Door\" at (3680, 5140, 0) (no action)"), scenario.actions(2));
        // the reward interface holds loot: the looter takes it (the dialog still waits: the chest is not empty)
        assertEquals(List.of("interact widget 771:4 (no action)"), scenario.actions(3));
        assertEquals(List.of("interact widget 771:4 (no action)"), scenario.actions(4));
        // the chest is empty: the looting ends, the raid's supplies are dropped, then the looter's leave step runs
        assertEquals(List.of("interact item 27315 \"Nectar (4)\" \"Drop\""), scenario.actions(5));
        assertEquals(List.of("continue dialog"), scenario.actions(6));
        assertEquals(List.of(), scenario.actions(7));
    }
}
