/*
 * Checks two shared rules through the plug-in. ItemTracker reads supplies widget 778 into counts
 * per item group and spends one item per consume call. The prayer tasks flick protection only in
 * their room, add Rapid Heal when hitpoints are boosted above base, and turn every prayer off when
 * prayer points reach zero.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import net.runelite.api.Prayer;
import org.junit.jupiter.api.Test;

// The supply counts kept from the supplies interface, and the prayer pass of the prayer tasks
class SharedRulesTest
{
    @Test
    void suppliesAreCountedByGroupFromTheSuppliesInterfaceAndUsedOneAtATime()
    {
        // Nectar is summed across ids (27315 x3 plus 27317 x1 gives 4), while the 995 and -1
        // children appear in no group.
        Scenario scenario = new Scenario("regions 14160", "player 3550 5150", "widget-child 778 5 27315 3 \"Take\"",
            "widget-child 778 5 27317 1", "widget-child 778 5 27347 1", "widget-child 778 5 995 50", "widget-child 778 5 -1 0",
            "widget-loaded 778");
        ItemTracker tracker = scenario.get(ItemTracker.class);
        assertEquals(Map.of(ItemGroup.NECTAR, 4, ItemGroup.AMBROSIA, 1), tracker.getItemCounts());

        // Ambrosia goes from 1 to 0 and its key leaves the map entirely, while nectar goes from 4
        // to 3.
        tracker.consumeItem(ItemGroup.AMBROSIA);
        tracker.consumeItem(ItemGroup.NECTAR);
        assertEquals(Map.of(ItemGroup.NECTAR, 3), tracker.getItemCounts());
        // The consume call clicks the 27315 widget child, which shows in the client's action log.
        assertTrue(scenario.runner.getClient().drainActions().contains("interact widget 778:5 item 27315 (no action)"));
    }

    @Test
    void prayersAreFlickedInTheirRoomWithRapidHealAboveBaseHealthAndDroppedWithoutPoints()
    {
        // Region 12850 is not a prayer room, so no flick is printed.
        Scenario scenario = new Scenario("regions 12850", "player 3520 5440", "tick");
        assertTrue(scenario.actions(1).stream().noneMatch(a -> a.startsWith("flick")));

        scenario.play("regions 14162", "tick");
        assertTrue(scenario.actions(2).contains("flick prayers [PROTECT_FROM_MISSILES]"), scenario.actions(2).toString());

        // Hitpoints of 105 over a base of 99 add Rapid Heal to the flick.
        scenario.play("skill HITPOINTS 99 105", "tick");
        assertTrue(scenario.actions(3).contains("flick prayers [PROTECT_FROM_MISSILES, RAPID_HEAL]"), scenario.actions(3).toString());

        // At 0 points both active prayers are toggled off, and the stub client's active set loses
        // them.
        scenario.play("skill PRAYER 99 0", "tick");
        assertTrue(scenario.actions(4).containsAll(java.util.List.of("toggle prayer PROTECT_FROM_MISSILES off", "toggle prayer RAPID_HEAL off")),
            scenario.actions(4).toString());
        assertFalse(scenario.runner.getClient().activePrayers.contains(Prayer.PROTECT_FROM_MISSILES));
    }
}
