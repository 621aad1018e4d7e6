/*
 * Checks the lobby jobs against the recorded lobby scenario. Tick 3 withdraws the bank loadout,
 * and ticks 1 to 6 open the world hopper, hop, enter, choose a dialog option and click the grave.
 * The stop task stays registered on the event bus while the plug-in runs, and a lobby built
 * without the loadout setup prints only a plug-in stop.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import org.junit.jupiter.api.Test;

// The lobby's bank and supplies, its entry and recovery, played from stubs/scenarios/lobby.txt
class LobbyJobsTest
{
    @Test
    void theBankLoadoutIsWithdrawnFromTheOpenBank() throws IOException
    {
        Scenario scenario = Scenario.file("lobby.txt");
        // A List comparison also checks the order: the sharks come before the prayer potions.
        assertEquals(List.of("withdraw 4 x item 385 \"Shark\"", "withdraw 2 x item 2434 \"Prayer potion(4)\""), scenario.actions(3));
    }

    @Test
    void theLobbyHopsEntersReclaimsAfterADeathAndTheStopTaskListensToChat() throws IOException
    {
        Scenario scenario = Scenario.file("lobby.txt");
        assertTrue(scenario.actions(1).contains("open world hopper"), scenario.actions(1).toString());
        assertEquals(List.of("hop to world 331"), scenario.actions(2));
        assertEquals(List.of("interact object 46089 \"Entry\" at (3358, 9116, 0) \"\""), scenario.actions(4));
        assertEquals(List.of("choose option 2 \"Two\""), scenario.actions(5));
        assertEquals(List.of("interact object 46078 \"Grave\" at (3360, 9118, 0) (no action)"), scenario.actions(6));
        // task() searches the manager's own task list, so the instance checked on the bus is the
        // one that runs, not merely one from the injector.
        LogoutAndStopTask stopTask = scenario.task(LogoutAndStopTask.class);
        assertTrue(scenario.runner.bus().isRegistered(stopTask));
        assertTrue(scenario.plugin.isRunning());

        // No loadout config and no world lines, unlike the recorded lobby, so the first tick's
        // only action is stopping the plug-in.
        Scenario unprepared = new Scenario("regions 13454", "player 3357 9120", "set runEnabled true", "tick");
        assertEquals(List.of("stop plug-in"), unprepared.actions(1));
    }
}
