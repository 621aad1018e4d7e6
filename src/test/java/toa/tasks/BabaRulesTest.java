package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

class BabaRulesTest
{
    private static final String ROOM = "regions 15188";

    // AbstractToaTask.getProgressTier: Ba-Ba's health left (varbit 6099) out of its whole (varbit 6100), as a share:
    // above 66% tier 1, above 33% tier 2, else tier 3
    @Test
    void progressTierFollowsTheShareOfHealthLeft()
    {
        Scenario scenario = new Scenario(ROOM, "player 3800 5410");
        AbstractToaTask task = scenario.get(BabaMovementTask.class);
        int[][] cases = {{67, 100, 1}, {66, 100, 2}, {34, 100, 2}, {33, 100, 3}, {200, 300, 1}};
        for (int[] c : cases)
        {
            scenario.play("varbit 6099 " + c[0], "varbit 6100 " + c[1]);
            assertEquals(c[2], task.getProgressTier(), c[0] + "/" + c[1]);
        }
    }

    // BoulderDashTask, once the dash is on (tier 1 to 2 while Ba-Ba turns to her form 11780) and the player is past
    // the row start (x 3804): the row is the nearest column of boulders at or ahead of the player, and its first live
    // 11783 is clicked; with no row ahead the player walks on to (3806, 5408), or, with all 8 boulders up, to the
    // nearer of the edge spots (3816, 5405) / (3816, 5411)
    @Test
    void boulderDashPicksTheNearestRowAheadAndItsRollingBoulder()
    {
        assertEquals(List.of("interact npc 11783 \"Boulder\" at (3808, 5406, 0) \"\""),
            dash("npc 11783 \"Boulder\" 3812 5408", "npc 11782 \"Boulder\" 3808 5410", "npc 11783 \"Boulder\" 3808 5406"));
        assertEquals(List.of("walk to (3806, 5408, 0)"), dash("player 3804 5411", "npc 11783 \"Boulder\" 3802 5408"));
        String[] eightBehind = new String[9];
        for (int i = 0; i < 8; i++)
        {
            eightBehind[i] = "npc 11782 \"Boulder\" 3800 " + (5400 + i);
        }
        eightBehind[8] = "player 3806 5411";
        assertEquals(List.of("walk to (3816, 5411, 0)"), dash(eightBehind));
        eightBehind[8] = "player 3806 5406";
        assertEquals(List.of("walk to (3816, 5405, 0)"), dash(eightBehind));

        // A boulder hit (a stat change after its click) is not clicked again: after the next one, walk past the row
        Scenario hit = dashScenario("npc 11783 \"Boulder\" 3808 5406");
        hit.play("skill RANGED 99", "npc 11783 \"Boulder\" 3808 5410", "tick", "tick");
        assertEquals(List.of("interact npc 11783 \"Boulder\" at (3808, 5410, 0) \"\""), moves(hit, 3));
        assertEquals(List.of("walk to (3808, 5410, 0)"), moves(hit, 4));
    }

    // The walks and boulder clicks of the dash's first tick; the player stands beside Ba-Ba at (3806, 5411), the given
    // lines are played before that tick
    private static List<String> dash(String... lines)
    {
        return moves(dashScenario(lines), 2);
    }

    private static Scenario dashScenario(String... lines)
    {
        Scenario scenario = new Scenario(ROOM, "player 3806 5411", "varbit 6100 100", "varbit 6099 100", "varp 1683 11778",
            "npc 11778 \"Ba-Ba\" 3807 5411 size=5", "tick", "despawn npc 11778", "npc 11780 \"Ba-Ba\" 3807 5411 size=5",
            "varbit 6099 50");
        assertEquals(List.of(), moves(scenario, 1));
        return scenario.play(lines).play("tick");
    }

    // DodgeFloorTilesTask (red X off): with a hazard (2111) out and the centre graphic (1448) at (3800, 5409), walk to
    // the tile four out from the centre (east, west, north, south) nearest the player that has no hazard and can be
    // walked. RedXCycleTask (red X on): when the red X lands (1103), walk to the diagonal tile beside Ba-Ba's centre
    // nearest the player that has no hazard (2250); floor tiles are then not dodged.
    @Test
    void dodgesPickTheNearestSafeTile()
    {
        String centre = "graphic 1448 3800 5409";
        assertEquals(List.of("walk to (3800, 5405, 0)"), floor(centre, "graphic 2111 3804 5409"));
        assertEquals(List.of("walk to (3800, 5405, 0)"), floor(centre, "graphic 2111 3790 5400", "block 3804 5409"));
        assertEquals(List.of("walk to (3800, 5413, 0)"), floor(centre, "graphic 2111 3804 5409", "graphic 2111 3800 5405"));
        assertEquals(List.of(), floor("config redX true", centre, "graphic 2111 3790 5400"));

        assertEquals(List.of("walk to (3808, 5412, 0)"), redX());
        assertEquals(List.of("walk to (3808, 5414, 0)"), redX("graphic 2250 3808 5412"));
        assertEquals(List.of("walk to (3810, 5412, 0)"), redX("graphic 2250 3808 5412", "block 3808 5414"));
    }

    private static List<String> floor(String... lines)
    {
        Scenario scenario = new Scenario(ROOM, "player 3803 5408", "varp 1683 11778", "npc 11778 \"Ba-Ba\" 3820 5425 size=5");
        return moves(scenario.play(lines).play("tick"), 1);
    }

    // Ba-Ba's centre is (3809, 5413); the player stands at (3800, 5405)
    private static List<String> redX(String... lines)
    {
        Scenario scenario = new Scenario(ROOM, "config redX true", "player 3800 5405", "varp 1683 11778",
            "npc 11778 \"Ba-Ba\" 3807 5411 size=5", "tick");
        return moves(scenario.play(lines).play("graphic 1103 3790 5400", "tick"), 2);
    }

    private static List<String> moves(Scenario scenario, int tick)
    {
        return scenario.actions(tick).stream().filter(a -> a.startsWith("walk to") || a.contains("\"Boulder\"")).toList();
    }
}
