package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.List;
import net.runelite.api.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Kephri (region 14164), and the rules it rests on: the best spot, dung avoidance
class KephriJobsTest
{
    private static final String PIETY = "flick prayers [PIETY]";
    private static final String CLICK = "interact npc 11719 \"Kephri\" at (3550, 5406, 0) (no action)";
    private static final String[] ROOM = {"regions 14164", "skill PRAYER 99", "set runEnabled true", "varp 1683 11719",
        "npc 11719 \"Kephri\" 3550 5406 size=5"};

    // The dodge flag is static: each test starts with the player not dodging
    @BeforeEach
    void notDodging()
    {
        BaseMoveTask.setAttacking(false);
    }

    @Test
    void kephriIsPrayedAgainstFoughtFromTheBestSpotAndWaitedOutAwayFromDungWhileShielded() throws IOException
    {
        Scenario scenario = Scenario.file("kephri.txt");
        // of the room's two setups, only the room's gear goes on, with the first step that acts, and once
        assertEquals(List.of(PIETY, "walk to (3555, 5410, 0)", "equip item 4151 \"Abyssal whip\"", "walk to (3549, 5406, 0)"),
            scenario.actions(1));
        assertEquals(List.of(PIETY, "walk to (3555, 5410, 0)", CLICK), scenario.actions(2));
        assertEquals(List.of("flick prayers [PIETY, PROTECT_FROM_MAGIC]", CLICK), scenario.actions(3));
        assertEquals(List.of("flick prayers [PIETY, PROTECT_FROM_MAGIC]", "walk to (3554, 5405, 0)"), scenario.actions(4));
    }

    // The best spot: the walkable tile beside Kephri nearest the first safe spawn point by walk, walked to when more than
    // two tiles away, and not while a hazard graphic is out
    @Test
    void theBestSpotIsTheFreeMeleeTileNearestTheSafeSpawnPoint()
    {
        Scenario scenario = new Scenario(ROOM).play("player 3549 5406", "tick", "tick", "player 3555 5408", "tick");
        assertEquals(List.of(PIETY, "walk to (3555, 5410, 0)", CLICK), scenario.actions(1));
        assertEquals(List.of(PIETY, CLICK), scenario.actions(2));
        assertEquals(List.of(PIETY, CLICK), scenario.actions(3));

        scenario.play("block 3555 5410", "player 3549 5406", "tick");
        assertEquals(List.of(PIETY, "walk to (3555, 5409, 0)", CLICK), scenario.actions(4));

        scenario.play("player 3549 5406", "graphic 1447 3540 5400", "tick");
        assertEquals(List.of(PIETY, CLICK), scenario.actions(5));

        // a wall east of her: nearest by the walk around it, not in a straight line
        Scenario walled = new Scenario(ROOM).play("player 3549 5406", "block 3557 5408", "block 3557 5409", "block 3557 5410",
            "block 3557 5411", "block 3557 5412", "tick");
        assertEquals(List.of(PIETY, "walk to (3555, 5407, 0)", CLICK), walled.actions(1));
    }

    // Dung marked on the player (spot anim 2146): run to the first spawn point with no dung on it that can be walked,
    // and stop attacking; after Kephri's animation 9578 with spot anim 245: on to the spawn point after the player's
    @Test
    void dungIsDodgedToTheFirstFreeSpawnPointAndLeftForTheNextOne()
    {
        Scenario scenario = new Scenario(ROOM).play("player 3549 5406");
        Player player = scenario.runner.getClient().getLocalPlayer();
        player.getSpotAnims().add(2146);
        scenario.play("tick");
        assertEquals(List.of(PIETY, "walk to (3559, 5410, 0)"), scenario.actions(1));

        scenario.play("object 45504 \"Dung\" 3559 5410", "tick");
        assertEquals(List.of(PIETY, "walk to (3559, 5411, 0)"), scenario.actions(2));

        scenario.play("block 3559 5411", "tick");
        assertEquals(List.of(PIETY, "walk to (3558, 5411, 0)"), scenario.actions(3));

        player.getSpotAnims().remove(2146);
        scenario.play("tick");
        assertEquals(List.of(PIETY), scenario.actions(4));

        player.getSpotAnims().add(245);
        scenario.play("animation npc 11719 9578", "tick");
        assertEquals(List.of(PIETY, "walk to (3557, 5411, 0)"), scenario.actions(5));
    }
}
