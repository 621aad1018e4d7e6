/*
 * Checks the plug-in's start and stop through the runner. Starting registers six trackers and the
 * plug-in on the event bus, adds eight overlays and builds 94 tasks. One tick turns run on and
 * names the current task, and stopping empties the overlays and unregisters every one of them.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.Test;

class PluginLifecycleTest
{
    @Test
    void startRegistersTrackersAndOverlaysRunsTheTaskLoopAndStopRemovesThem()
    {
        // Run energy 5000 is above the 1100 that the run toggle needs, so tick 1 turns run on.
        Scenario scenario = new Scenario("regions 12850", "player 3222 3218", "set runEnergy 5000");
        EventBus bus = scenario.runner.bus();
        List<Object> trackers = List.of(scenario.get(SpawnTracker.class), scenario.get(TaskServices.class), scenario.get(NpcTracker.class),
            scenario.get(GraphicsTracker.class), scenario.get(ItemTracker.class), scenario.get(HitsplatTracker.class));
        trackers.forEach(tracker -> assertTrue(bus.isRegistered(tracker), tracker.getClass().getSimpleName()));
        assertTrue(bus.isRegistered(scenario.plugin));
        // These counts are exact: adding or removing an overlay or a task means updating them.
        assertEquals(8, scenario.runner.getOverlayManager().getOverlays().size());
        assertEquals(94, scenario.plugin.getManager().getTasks().size());

        scenario.play("tick");
        assertTrue(scenario.actions(1).contains("toggle run on"));
        assertEquals("Preventing Logout", scenario.plugin.getManager().getCurrentTask());

        // Stopping goes through the runner, and the same trackers list is reused below to check
        // that each one has left the bus.
        scenario.runner.stop();
        assertTrue(scenario.runner.getOverlayManager().getOverlays().isEmpty());
        trackers.forEach(tracker -> assertFalse(bus.isRegistered(tracker)));
        assertFalse(bus.isRegistered(scenario.plugin));
    }
}
