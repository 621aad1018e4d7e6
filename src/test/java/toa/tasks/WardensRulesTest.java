package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;
import org.junit.jupiter.api.Test;

class WardensRulesTest
{
    private static final String P2 = "regions 15184\nplayer 3804 5157\nskill HITPOINTS 99\nskill PRAYER 99";
    private static final String P3 = "regions 15696\nplayer 3936 5157\nskill HITPOINTS 99\nskill PRAYER 99";
    private static final String WARDEN = "npc 11753 \"Elidinis' Warden\" 3806 5165 size=5\nvarp 1683 11753";

    // The actions of the given tick, the run-toggle of the first tick left out
    private static List<String> at(int tick, String... lines)
    {
        return new Scenario(lines).actions(tick).stream().filter(a -> !a.equals("toggle run on")).toList();
    }

    @Test
    void safeTilesComeFromTheGraphics()
    {
        // the later floor graphic on the safespot: room (29, 38), but only once 6 of its 10 ticks are gone
        assertEquals(List.of("flick prayers [PIETY]"), at(5, P2, WARDEN, "graphic 2235 3804 5157", "tick 5"));
        assertEquals(List.of("flick prayers [PIETY]", "walk to (3805, 5158, 0)"), at(6, P2, WARDEN, "graphic 2235 3804 5157", "tick 6"));
        // a floor graphic off the safespot moves nothing
        assertEquals(List.of("flick prayers [PIETY]"), at(1, P2, WARDEN, "graphic 2236 3805 5157", "tick"));
        // a skull more than 4 tiles away, or one whose tile the clearing graphic 2198 reached, is not dodged
        assertEquals(List.of("flick prayers [PIETY]"), at(1, P2, WARDEN, "graphic 1447 3809 5157", "tick"));
        assertEquals(List.of("flick prayers [PIETY]"), at(1, P2, WARDEN, "graphic 1447 3806 5159", "graphic 2198 3806 5159", "tick"));
        // lightning: the free tiles are those of the row room y 37; off that row no tile is free, so no step
        String lightning = "npc 11761 \"Elidinis' Warden\" 3934 5165 size=5 anim=9685\nvarp 1683 11761";
        assertEquals(List.of("flick prayers [PIETY]"), at(5, P3.replace("5157", "5154"), lightning, "graphic 2251 3936 5154", "tick 5"));
        assertEquals(List.of("flick prayers [PIETY]"), at(4, P3, lightning, "graphic 2251 3936 5157", "tick 4"));
        assertEquals(List.of("flick prayers [PIETY]", "walk to (3935, 5157, 0)"), at(5, P3, lightning, "graphic 2251 3936 5157", "tick 5"));
        // a boulder's shadow is stepped off only once it is about to land (frame > 8)
        Scenario boulder = new Scenario(P3, "npc 11763 \"W\" 3934 5165 size=5", "varp 1683 11763", "graphic 2251 3936 5157", "tick 9");
        assertEquals(List.of("flick prayers [PIETY]"), boulder.actions(8));
        assertEquals(List.of("flick prayers [PIETY]", "walk to (3936, 5158, 0)"), boulder.actions(9));
    }

    // MoveWithChargeTask's step: standing on its spot, room (34, 34), when the charge (object 45750) appears, it walks on
    // to the charge spot, room (34, 35)
    @Test
    void theChargeTakesThePlayerFromItsSpotToTheChargeSpot()
    {
        Scenario scenario = new Scenario("regions 15184", "player 3810 5154", "object 45750 \"Charge\" 3812 5160");
        assertTrue(scenario.task(MoveWithChargeTask.class).execute());
        assertEquals(new WorldPoint(3810, 5155, 0), scenario.runner.getClient().getDestination());
    }

    @Test
    void thePhaseComesFromTheNpcIds()
    {
        // phases 1-2: the room's tasks wait for a warden 11753-11758, whatever the health bar shows (till then they
        // only continue a dialog)
        assertEquals(List.of("continue dialog"), at(1, P2.replace("3804", "3800"), "varp 1683 11753", "dialog-continue", "tick"));
        assertEquals(List.of("walk to (3804, 5157, 0)"), at(1, P2.replace("3804", "3800"), "npc 11758 \"W\" 3806 5165 size=5", "tick"));
        // phase 3: the room's tasks act while the health bar shows 11761-11764; the skull phase (11763/11764) without
        // skulls holds room (32, 37)
        String far = P3.replace("3936 5157", "3930 5150");
        assertEquals(List.of(), at(1, far, "npc 11753 \"W\" 3934 5165", "varp 1683 11753", "tick"));
        assertEquals(List.of("flick prayers [PIETY]", "walk to (3936, 5157, 0)"), at(1, far, "npc 11764 \"W\" 3934 5165", "varp 1683 11764", "tick"));
        // the final phase (11755, the warden's 9662 animation): an untradable item before any priced one
        String loot = "ground-item 995 \"Coins\" 3800 5157\nground-item 27277 \"Key\" 3801 5157 untradable";
        assertEquals(List.of("flick prayers [PIETY]", "interact ground item 27277 \"Key\" at (3801, 5157, 0) \"\""),
            at(1, P2, "npc 11755 \"W\" 3806 5165 size=5 anim=9662", "varp 1683 11755", loot, "tick"));
        // prayers (in the skull phase, where no dodge moves the player): Elidinis' task for 11761/11763, Tumeken's for
        // 11762/11764, the wardens' also for an exposed core
        assertEquals(List.of("flick prayers [PIETY, PROTECT_FROM_MISSILES]"),
            at(1, P3, "npc 11764 \"W\" 3934 5165 size=5", "varp 1683 11764", "projectile 2187 1 1 2 2", "tick"));
        assertEquals(List.of("flick prayers [PIETY]"), at(1, P3, "npc 11763 \"W\" 3934 5165 size=5", "varp 1683 11763", "projectile 2187 1 1 2 2", "tick"));
        assertEquals(List.of("flick prayers [PIETY]"), at(1, P2, "npc 11770 \"Core\" 3820 5165", "tick"));
    }

    @Test
    void thePrayerComesFromTheAnimation()
    {
        // the wardens: only an NPC's animation counts
        assertEquals(List.of("flick prayers [PIETY]"), at(1, P2, WARDEN, "animation player 9661", "tick"));
        // Elidinis: 9777 turns between missiles and magic, 9774 is magic, her 11777 spawn is missiles
        String elidinis = "npc 11763 \"W\" 3934 5165 size=5\nvarp 1683 11763";
        assertEquals(List.of("flick prayers [PIETY, PROTECT_FROM_MISSILES]"), at(1, P3, elidinis, "animation npc 11763 9777", "tick"));
        assertEquals(List.of("flick prayers [PIETY, PROTECT_FROM_MAGIC]"),
            at(1, P3, elidinis, "animation npc 11763 9777", "animation npc 11763 9777", "tick"));
        assertEquals(List.of("flick prayers [PIETY, PROTECT_FROM_MAGIC]"), at(1, P3, elidinis, "animation npc 11763 9774", "tick"));
        assertEquals(List.of("flick prayers [PIETY, PROTECT_FROM_MISSILES]"), at(1, P3, elidinis, "npc 11777 \"Spawn\" 3930 5165", "tick"));
        // Tumeken: his 11744 spawn is magic when it shows graphic 2186, else missiles
        Scenario tumeken = new Scenario(P3, "npc 11764 \"W\" 3934 5165 size=5", "varp 1683 11764", "tick");
        NPC spawn = new NPC(11744, "Spawn", new WorldPoint(3930, 5165, 0));
        spawn.setGraphic(2186);
        tumeken.runner.getClient().npcs.add(spawn);
        tumeken.runner.bus().post(new NpcSpawned(spawn));
        assertEquals(List.of("flick prayers [PIETY, PROTECT_FROM_MAGIC]"), tumeken.play("tick").actions(2));
        assertEquals(List.of("flick prayers [PIETY, PROTECT_FROM_MISSILES]"), tumeken.play("npc 11744 \"Spawn\" 3931 5165", "tick").actions(3));
    }
}
