package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

// BaseTask's room template and TaskBase's Akkha helpers, through the tasks of the Zebak and Akkha rooms
class RoomTemplateTest
{
    private static final String ZEBAK_TILE = "player 3930 5408";

    @Test
    void outsideTheRoomNothingActsInsideTheEntryRunsUntilTheRoomIsActive()
    {
        Scenario scenario = new Scenario("regions 12850", ZEBAK_TILE, "npc 11659 \"Apmeken\" 3928 5408", "dialog-continue", "tick");
        assertFalse(scenario.actions(1).contains("continue dialog"));

        scenario.play("regions 15700", "tick");
        assertEquals(1, scenario.actions(2).stream().filter("continue dialog"::equals).count());
    }

    @Test
    void theRoomGearGoesOnWhenTheRoomsStepActsAndOnlyWhileItIsNotWorn()
    {
        Scenario scenario = new Scenario("regions 15700", ZEBAK_TILE, "config gearSwapZebak 11959",
            "item 11959 \"Black chinchompa\" 100", "varp 1683 11730", "tick", "npc 11730 \"Zebak\" 3931 5409 size=2", "tick", "tick");
        assertEquals(List.of(), scenario.actions(1).stream().filter(a -> a.startsWith("equip")).toList());
        List<String> actions = scenario.actions(2);
        int equip = actions.indexOf("equip item 11959 \"Black chinchompa\"");
        int attack = actions.stream().filter(a -> a.startsWith("interact npc 11730")).findFirst().map(actions::indexOf).orElse(-1);
        assertTrue(attack >= 0 && equip > attack, actions.toString());
        assertEquals(List.of(), scenario.actions(3).stream().filter(a -> a.startsWith("equip")).toList());
    }

    @Test
    void regionPointsBecomeTilesOfTheRoomsRegion()
    {
        Scenario scenario = new Scenario("regions 15700", ZEBAK_TILE);
        AttackZebakTask task = scenario.get(AttackZebakTask.class);
        assertEquals(new WorldPoint(3904 + 27, 5376 + 33, 0), task.toWorldPoint(new Point(27, 33)));
        assertEquals(new WorldPoint(3648 + 32, 5376 + 33, 0), scenario.get(AttackAkkhaTask.class).toWorldPoint(TaskBase.anchorPoint));
    }

    @Test
    void theAkkhaTargetIsTheNearestLivingFormAndTheAlertIsTheQueuesHead()
    {
        Scenario scenario = new Scenario("regions 14676", "player 3680 5408",
            "npc 11791 \"Akkha\" 3681 5409 dead", "npc 11790 \"Akkha\" 3690 5409", "npc 11795 \"Akkha\" 3670 5420",
            "npc 11708 \"Akkha's Shadow\" 3680 5409");
        TaskBase task = scenario.get(AttackAkkhaTask.class);
        NPC target = task.getAkkha();
        assertEquals(11790, target.getId());
        assertNull(task.getCurrentAlert());

        scenario.play("object 45871 \"Symbol\" 3670 5400", "object 45870 \"Symbol\" 3690 5400");
        assertEquals(ObjectAlert.SOUTH_WEST, task.getCurrentAlert());
        assertEquals(new WorldPoint(3648 + 27, 5376 + 28, 0), task.getCurrentAlert().getWorldPoint(scenario.runner.getClient()));
        assertTrue(task.shouldReset());
    }
}
