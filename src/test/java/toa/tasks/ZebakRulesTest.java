package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

// Zebak (NPC 11730, 5x5 at 3912,5404) in region 15700; poison tiles are objects 45570-45576
class ZebakRulesTest
{
    private static final String[] ROOM = {"regions 15700", "instanced", "skill HITPOINTS 99", "skill PRAYER 99",
        "varp 1683 11730", "npc 11730 \"Zebak\" 3912 5404 size=5 health=30/30"};

    private static Scenario room(String... lines)
    {
        return new Scenario(Stream.concat(Stream.of(ROOM), Stream.of(lines)).toArray(String[]::new));
    }

    @Test
    void safeTilesKeepOutOfZebaksReachTheSplatAreaAndPoison()
    {
        // off poison beside Zebak: a clear tile out of melee reach, not the nearer one beside him; a poisoned centre is not walked to
        Scenario poison = room("player 3918 5406", "object 45570 \"Poison\" 3918 5406", "object 45571 \"Poison\" 3929 5407", "tick");
        assertEquals(List.of("walk to (3918, 5404, 0)"), poison.walks(1));

        // a 5x5 splat (1555): the nearest tile outside it that is more than 4 from Zebak
        Scenario splat = room("player 3914 5410", "projectile 1555 3920 5406 3914 5410", "tick");
        assertEquals(List.of("walk to (3911, 5409, 0)"), splat.walks(1));

        // a one-tile projectile (2194): the next tile
        Scenario spit = room("player 3925 5400", "projectile 2194 3920 5406 3925 5400", "tick");
        assertEquals(List.of("walk to (3924, 5399, 0)"), spit.walks(1));

        // a blood cloud: a step towards the farthest clear tile from it (the farthest one is poisoned)
        Scenario cloud = room("player 3928 5405", "object 45570 \"Poison\" 3925 5402", "npc 11743 \"Blood cloud\" 3929 5405", "tick");
        assertEquals(List.of("walk to (3926, 5407, 0)"), cloud.walks(1));
    }

    @Test
    void aWaveIsAwaitedWithinThreeTilesAndMetFromASpotNearTheOriginOnlyWhenFartherAndOutOfPlace()
    {
        // 3 tiles away in the player's column: wait without blocking the others, even out of place
        Scenario near = room("player 3926 5401", "npc 11738 \"Wave\" 3926 5404", "tick");
        assertEquals(List.of(), near.walks(1));
        assertFalse(near.output().contains("tick 1: current task Dodging wave"));

        // farther, with the player away from the wave origin (27,33): to the nearest spot near the origin short of the wave
        Scenario far = room("player 3926 5400", "npc 11738 \"Wave\" 3926 5405", "tick");
        assertEquals(List.of("walk to (3925, 5403, 0)"), far.walks(1));
        assertEquals(new WorldPoint(3925, 5403, 0), RoomState.getLastPoint());

        // as far, with the player already near the origin and in reach: stay, and the attack goes on
        Scenario placed = room("player 3926 5407", "npc 11738 \"Wave\" 3926 5412", "tick");
        assertEquals(List.of(), placed.walks(1));
        assertTrue(placed.actions(1).stream().anyMatch(a -> a.startsWith("interact npc 11730 ")), placed.actions(1).toString());

        // waves that all face away from south come from the south: the step is north
        Scenario turned = room("player 3926 5407", "npc 11738 \"Wave\" 3926 5406");
        turned.runner.getClient().npcs.stream().filter(n -> n.getId() == 11738).forEach(n -> n.setOrientation(1024));
        turned.play("tick");
        assertEquals(List.of("walk to (3926, 5408, 0)"), turned.walks(1));

        // Zebak out of sight while his health bar shows: the step still comes
        Scenario alone = new Scenario("regions 15700", "varp 1683 11730", "player 3926 5407", "npc 11738 \"Wave\" 3926 5408", "tick");
        assertEquals(List.of("walk to (3926, 5406, 0)"), alone.walks(1));
    }

    @Test
    void theBoulderPlanIsTheCheapestWalkPlusPushAndSkipsPoisonedStandingTiles()
    {
        String[] boulders = {"npc 11737 \"Boulder\" 3935 5412", "npc 11735 \"Jug\" 3931 5412",
            "npc 11737 \"Boulder\" 3935 5420", "npc 11735 \"Jug\" 3933 5420",
            "object 45571 \"Poison\" 3936 5412", "object 45572 \"Poison\" 3937 5412", "object 45573 \"Poison\" 3938 5412",
            "object 45571 \"Poison\" 3936 5420", "object 45572 \"Poison\" 3937 5420", "object 45573 \"Poison\" 3938 5420"};

        // midway: the boulder whose jug is nearer it; the plan takes a tick, then the walk behind the jug
        Scenario midway = room(boulders).play("player 3935 5416", "tick 2");
        assertEquals(List.of(), midway.walks(1));
        assertEquals(List.of("walk to (3932, 5420, 0)"), midway.walks(2));

        // near the southern boulder: its walk is short enough to outweigh the longer push
        Scenario south = room(boulders).play("player 3935 5409", "tick 2");
        assertEquals(List.of("walk to (3930, 5412, 0)"), south.walks(2));

        // the tile behind the nearer jug is poisoned: the other boulder
        Scenario poisoned = room(boulders).play("player 3935 5416", "object 45574 \"Poison\" 3932 5420", "tick 2");
        assertEquals(List.of("walk to (3930, 5412, 0)"), poisoned.walks(2));

        // a jug on the boulder's diagonal: pushed from the tile diagonally behind it
        Scenario diagonal = room("player 3935 5416", "npc 11737 \"Boulder\" 3935 5412", "npc 11735 \"Jug\" 3932 5409",
            "object 45571 \"Poison\" 3936 5412", "object 45572 \"Poison\" 3937 5412", "object 45573 \"Poison\" 3938 5412", "tick 2");
        assertEquals(List.of("walk to (3931, 5408, 0)"), diagonal.walks(2));
    }
}
