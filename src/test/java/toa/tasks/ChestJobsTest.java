package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.List;
import net.runelite.api.Item;
import org.junit.jupiter.api.Test;

class ChestJobsTest
{
    @Test
    void theLooterOpensTheRoomTakesTheRewardsAndOnceTheChestIsEmptyTheRaidIsLeftThroughTheDialog() throws IOException
    {
        Scenario scenario = WardensJobsTest.play("chest.txt");
        assertEquals(List.of("toggle run on", "interact object 46220 \"Door\" at (3680, 5140, 0) (no action)"), scenario.actions(1));
        assertEquals(List.of("interact object 46220 \"Door\" at (3680, 5140, 0) (no action)"), scenario.actions(2));

        // the reward interface holds loot: the looter takes it (the dialog still waits: the chest is not empty)
        List<Item> chest = scenario.runner.getClient().rewardChest;
        chest.add(new Item(25975, "Lightbearer", 1, true));
        scenario.play("tick");
        assertEquals(List.of("interact widget 771:4 (no action)"), scenario.actions(3));

        // only empty slots are left: the looter's last look marks the chest empty, then the raid is left
        chest.set(0, new Item(-1, "", 0, true));
        scenario.play("tick 2");
        assertEquals(List.of("interact widget 771:4 (no action)"), scenario.actions(4));
        assertEquals(List.of("continue dialog"), scenario.actions(5));
        assertEquals("tick 5: current task Leaving the raid", scenario.output().get(scenario.output().size() - 1));
    }
}
