/*
 * Checks BaseTask's room template through the Zebak room tasks. No dialog is continued while the
 * map is outside region 15700, and exactly one continue follows once it loads. Configured gear is
 * equipped only in the tick where the room's attack step acts, after that attack, and not in the
 * next tick.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

// BaseTask's room template, through the tasks of the Zebak room
class RoomTemplateTest
{
    private static final String ZEBAK_TILE = "player 3930 5408";

    @Test
    void outsideTheRoomNothingActsInsideTheEntryRunsUntilTheRoomIsActive()
    {
        Scenario scenario = new Scenario("regions 12850", ZEBAK_TILE, "npc 11659 \"Apmeken\" 3928 5408", "dialog-continue", "tick");
        // Same dialog and NPC, but region 12850 is not the room, so the entry step stays silent.
        assertFalse(scenario.actions(1).contains("continue dialog"));

        scenario.play("regions 15700", "tick");
        // The count is checked rather than contains, so a second continue in the same tick would
        // fail.
        assertEquals(1, scenario.actions(2).stream().filter("continue dialog"::equals).count());
    }

    @Test
    void theRoomGearGoesOnWhenTheRoomsStepActsAndOnlyWhileItIsNotWorn()
    {
        // Zebak's NPC is added only after the first tick, so tick 1 has no room step to act and
        // nothing is equipped.
        Scenario scenario = new Scenario("regions 15700", ZEBAK_TILE, "config gearSwapZebak 11959",
            "item 11959 \"Black chinchompa\" 100", "varp 1683 11730", "tick", "npc 11730 \"Zebak\" 3931 5409 size=2", "tick", "tick");
        assertEquals(List.of(), scenario.equips(1));
        List<String> actions = scenario.actions(2);
        int equip = actions.indexOf("equip item 11959 \"Black chinchompa\"");
        int attack = actions.stream().filter(a -> a.startsWith("interact npc 11730")).findFirst().map(actions::indexOf).orElse(-1);
        // The attack must be found and the equip must come after it: the gear goes on within the
        // acting step, following its click.
        assertTrue(attack >= 0 && equip > attack, actions.toString());
        // Tick 3 equips nothing, because the chinchompa equipped in tick 2 is already worn.
        assertEquals(List.of(), scenario.equips(3));
    }
}
