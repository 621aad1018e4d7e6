/*
 * Plays two scripted scenarios and checks the actions the plug-in logged on given ticks.
 * upkeep.txt covers run, the brew, the ambrosia, the special attack and the potion, and path.txt
 * covers entering the paths from the nexus. scenario.actions(n) is the list taken on tick n, so an
 * empty list marks a tick on which nothing acted.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.List;
import org.junit.jupiter.api.Test;

// Upkeep in the raid and the path choice, played from stubs/scenarios/upkeep.txt and path.txt
class UpkeepJobsTest
{
    @Test
    void runGoesOnThenTheBrewTheAmbrosiaTheKerisSpecialAndThePotionForTheWeaponsStyleTakeTheirTurnsOnTheSharedCooldown() throws IOException
    {
        Scenario scenario = Scenario.file("upkeep.txt");
        assertEquals(List.of("toggle run on"), scenario.actions(1));
        // Tick 3 is idle between the run toggle on tick 1 and the brew on tick 4.
        assertEquals(List.of(), scenario.actions(3));
        assertEquals(List.of("interact item 27315 \"Nectar(4)\" (no action)"), scenario.actions(4));
        assertEquals(List.of(), scenario.actions(7));
        assertEquals(List.of("interact item 27347 \"Ambrosia(2)\" \"\""), scenario.actions(8));
        assertEquals(List.of("toggle special attack on"), scenario.actions(9));
        assertEquals(List.of("interact item 2444 \"Ranging potion(4)\" (no action)"), scenario.actions(13));
    }

    @Test
    void theNexusEntersThePathsInTheConfiguredOrderPassingOverAbsentOnes() throws IOException
    {
        Scenario scenario = Scenario.file("path.txt");
        assertEquals(List.of("toggle run on", "interact object 46168 \"Path of Scabaras\" at (3556, 5160, 0) (no action)"),
            scenario.actions(1));
        // Scabaras is entered on tick 1 and Apmeken on tick 2. Tick 3 then logs nothing.
        assertEquals(List.of("interact object 46166 \"Path of Apmeken\" at (3548, 5160, 0) (no action)"), scenario.actions(2));
        assertEquals(List.of(), scenario.actions(3));
    }
}
