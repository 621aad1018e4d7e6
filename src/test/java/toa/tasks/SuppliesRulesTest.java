package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

// The rules under the lobby and upkeep jobs: cooldowns, health and prayer thresholds, region gates, the world choice and
// the keris special's gate, each case played through the plug-in
class SuppliesRulesTest
{
    /**
     * Each constant is several scenario lines joined by "\n", which play splits again.
     */
    private static final String WARDENS = "regions 15696\ninstanced\nplayer 3936 5152\nset runEnabled true";
    private static final String NEUTRAL = "regions 12850\nplayer 3222 3218\nset runEnabled true";
    /**
     * The lobby with a loadout of 385 x4, the hopper open, and world 330 listed and current.
     */
    private static final String LOBBY = "regions 13454\nplayer 3357 9120\nset runEnabled true\nconfig loadout 385:4\nset hopperOpen true\n"
        + "world 330 1 members normal 120\ncurrent-world 330";
    private static final String AMBROSIA = "interact item 27347 \"Ambrosia(2)\" \"\"";
    private static final String TEARS = "item 27327 \"Tears of Elidinis(4)\"";
    private static final String SPEC = "toggle special attack on";

    // The actions of the last tick after the given number of ticks in a world made of the given lines
    private static List<String> after(int ticks, String... lines)
    {
        // "tick N" plays N ticks, and the last of them is the tick whose actions are returned.
        return new Scenario(lines).play("tick " + ticks).actions(ticks);
    }

    private static List<String> ambrosia(String... lines)
    {
        // The ambrosia item goes in after the given lines, so a region line among them (as in
        // regionGates) applies before it.
        return after(4, String.join("\n", lines), "item 27347 \"Ambrosia(2)\"");
    }

    @Test
    void cooldowns()
    {
        // Ten ticks first, so marks are made at tick 10 rather than 0.
        Scenario scenario = new Scenario(NEUTRAL, "tick 10");
        ItemTracker tracker = scenario.get(ItemTracker.class);
        // Marked at tick 10, the main cooldown is not ready at tick 13 or 14, and it is ready at
        // 17.
        tracker.markActionTick();
        scenario.play("tick 3");
        assertFalse(tracker.isCooldownReady());
        assertTrue(tracker.isSecondaryCooldownReady());
        // Marked at tick 13, the secondary cooldown is not ready at 14 and is ready at 17.
        tracker.markSecondaryTick();
        scenario.play("tick");
        assertFalse(tracker.isCooldownReady());
        assertFalse(tracker.isSecondaryCooldownReady());
        scenario.play("tick 3");
        assertTrue(tracker.isCooldownReady() && tracker.isSecondaryCooldownReady());

        // the keris special marks both: the ambrosia that comes after it waits four ticks
        Scenario spec = new Scenario(WARDENS, "skill HITPOINTS 99 15", "equip WEAPON 27291 \"Keris\"", "varp 300 1000", "tick 5");
        // The special is toggled at tick 5, and the ambrosia held from then on is drunk at 9, not
        // 8.
        assertEquals(List.of(SPEC), spec.actions(5));
        spec.play("item 27347 \"Ambrosia(2)\"", "tick 4");
        assertEquals(List.of(), spec.actions(8));
        assertEquals(List.of(AMBROSIA), spec.actions(9));

        // the scarab is cracked at most once in 40 ticks
        Scenario scarab = new Scenario(NEUTRAL, "skill PRAYER 99 80", "item 27335 \"Blessed crystal scarab\"", "tick 80");
        // Prayer 80 of 99 is 19 points drained, past the threshold, yet the scarab waits until
        // tick 40, and then 40 more ticks until tick 80.
        assertEquals(List.of(), scarab.actions(39));
        assertEquals(List.of("interact item 27335 \"Blessed crystal scarab\" \"\""), scarab.actions(40));
        assertEquals(List.of(), scarab.actions(79));
        assertEquals(scarab.actions(40), scarab.actions(80));
    }

    @Test
    void healthAndPrayerThresholds()
    {
        assertEquals(List.of(AMBROSIA), ambrosia(WARDENS, "skill HITPOINTS 99 45"));
        assertEquals(List.of(), ambrosia(WARDENS, "skill HITPOINTS 99 46"));
        // with nectar held the ambrosia waits for 20 and the nectar goes first
        assertEquals(List.of(AMBROSIA), ambrosia(WARDENS, "skill HITPOINTS 99 20", "item 27315 \"Nectar(4)\""));
        // Health 21 with nectar held brews instead.
        assertEquals(List.of("interact item 27315 \"Nectar(4)\" (no action)"),
            ambrosia(WARDENS, "skill HITPOINTS 99 21", "item 27315 \"Nectar(4)\""));
        // with a Warden at hand, 50
        assertTrue(ambrosia(WARDENS, "skill HITPOINTS 99 50", "npc 11761 \"Elidinis' Warden\" 3936 5160").contains(AMBROSIA));
        // With the Warden NPC present, the ambrosia threshold rises to 50, so 51 gets none.
        assertFalse(ambrosia(WARDENS, "skill HITPOINTS 99 51", "npc 11761 \"Elidinis' Warden\" 3936 5160").contains(AMBROSIA));

        // the brew (nectar): under 70 in the Wardens' rooms, under 30 elsewhere with nothing at hand
        String nectar = "item 27315 \"Nectar(4)\"";
        // The brew is Nectar(4) clicked with no action. Ambrosia and the prayer drink are clicked
        // with an empty action.
        String brew = "interact item 27315 \"Nectar(4)\" (no action)";
        assertEquals(List.of(brew), after(4, WARDENS, nectar, "skill HITPOINTS 99 69"));
        assertEquals(List.of(), after(4, WARDENS, nectar, "skill HITPOINTS 99 70"));
        assertEquals(List.of(brew), after(4, NEUTRAL, nectar, "skill HITPOINTS 99 29"));
        assertEquals(List.of(), after(4, NEUTRAL, nectar, "skill HITPOINTS 99 30"));

        // prayer: 51 in the Wardens' rooms, 0 elsewhere (the drink is the first item: its name part is hidden)
        String prayer = "interact item 27327 \"Tears of Elidinis(4)\" \"\"";
        // In the Wardens' rooms the drink comes at 51 points and not at 52. Elsewhere it comes
        // only at 0.
        assertEquals(List.of(prayer), after(4, WARDENS, TEARS, "skill PRAYER 99 51"));
        assertEquals(List.of(), after(4, WARDENS, TEARS, "skill PRAYER 99 52"));
        assertEquals(List.of(prayer), after(4, NEUTRAL, TEARS, "skill PRAYER 99 0"));
        assertEquals(List.of(), after(4, NEUTRAL, TEARS, "skill PRAYER 99 1"));
        // restore: prayer 20 or a drained stat, with a boss bar shown (varp 1683, varbit 6099)
        String restore = "interact item 27327 \"Tears of Elidinis(4)\" (no action)";
        // Both the varp and the varbit are needed: with the varp alone (the last case) no restore
        // is drunk at 20.
        String boss = "varp 1683 1\nvarbit 6099 1";
        assertEquals(List.of(restore), after(4, NEUTRAL, TEARS, boss, "skill PRAYER 99 20"));
        assertEquals(List.of(), after(4, NEUTRAL, TEARS, boss, "skill PRAYER 99 21"));
        // A drained stat, here strength 98 of 99, restores even at full prayer.
        assertEquals(List.of(restore), after(4, NEUTRAL, TEARS, boss, "skill STRENGTH 99 98"));
        assertEquals(List.of(), after(4, NEUTRAL, TEARS, "varp 1683 1", "skill PRAYER 99 20"));

        // the scarab at 10 prayer points drained, run above 10% energy
        String scarab = "item 27335 \"Blessed crystal scarab\"";
        // 89 of 99 is exactly 10 drained, which is used. 90 is 9 drained, which is not.
        assertEquals(List.of("interact item 27335 \"Blessed crystal scarab\" \"\""), after(40, NEUTRAL, scarab, "skill PRAYER 99 89"));
        assertEquals(List.of(), after(40, NEUTRAL, scarab, "skill PRAYER 99 90"));
        // Run goes on at 1100 energy, and not at 1099.
        assertEquals(List.of("toggle run on"), after(1, NEUTRAL, "set runEnabled false", "set runEnergy 1100"));
        assertEquals(List.of(), after(1, NEUTRAL, "set runEnabled false", "set runEnergy 1099"));
    }

    @Test
    void regionGates()
    {
        // the lobby tasks act in the lobby region only
        String entry = "object 46089 \"Entry\" 3358 9116 2x2 \"Enter\"\nitem 385 \"Shark\" 4\nset spellbook ANCIENT";
        // Region 13455 is outside the lobby, so no entry click.
        assertEquals(List.of("interact object 46089 \"Entry\" at (3358, 9116, 0) \"\""), after(1, LOBBY, entry));
        assertEquals(List.of(), after(1, LOBBY, entry, "regions 13455"));
        // The bare lobby, without LOBBY's loadout, hopper and world lines, stops the plug-in. The
        // same lines in region 13455 do nothing.
        assertEquals(List.of("stop plug-in"), after(1, "regions 13454", "player 3357 9120", "set runEnabled true"));
        assertEquals(List.of(), after(1, "regions 13455", "player 3357 9120", "set runEnabled true"));

        // the Wardens' drinks act in their two rooms only
        assertEquals(List.of(AMBROSIA), ambrosia(WARDENS, "skill HITPOINTS 99 15"));
        // A later "regions" line replaces 15696, and 15184 drinks too.
        assertEquals(List.of(AMBROSIA), ambrosia(WARDENS, "skill HITPOINTS 99 15", "regions 15184"));
        assertEquals(List.of(), ambrosia(NEUTRAL, "skill HITPOINTS 99 15"));

        // combat potions in the instanced rooms of the raid, the path entrances in the nexus
        String potion = "item 12695 \"Super combat potion(4)\"";
        String nexus = "regions 14160\nplayer 3552 5152\nset runEnabled true";
        // Potions need the "instanced" line. WARDENS is instanced, but still gets no potion.
        assertEquals(List.of("interact item 12695 \"Super combat potion(4)\" (no action)"), after(4, nexus, "instanced", potion));
        assertEquals(List.of(), after(4, nexus, potion));
        // The path click is also region-gated: 14161 gets none.
        assertEquals(List.of(), after(4, WARDENS, potion));
        String path = "object 46166 \"Path of Apmeken\" 3548 5160";
        assertEquals(List.of("interact object 46166 \"Path of Apmeken\" at (3548, 5160, 0) (no action)"), after(1, nexus, path));
        assertEquals(List.of(), after(1, nexus, path, "regions 14161"));
    }

    @Test
    void worldChoice()
    {
        // World 331 is full (700), 333 is not members, 334 is not normal, and 400 is location 2.
        // The current world is 330.
        String worlds = "world 331 1 members normal 700\nworld 333 1 normal 10\nworld 334 1 members 10\nworld 400 2 members normal 10";
        // without a list: another normal members world of the same location under 600 players, then the fuller ones,
        // then any normal world
        assertEquals(List.of("hop to world 332"), after(1, LOBBY, worlds, "world 332 1 members normal 100"));
        // With only the full 331 left at location 1, it is still taken.
        assertEquals(List.of("hop to world 331"), after(1, LOBBY, worlds));
        // With no normal members world at location 1, the normal world 400 at location 2 is taken,
        // and 334 (not normal) never is.
        List<String> anyNormal = after(1, LOBBY, "world 400 2 members normal 10\nworld 334 1 members 10");
        assertEquals(List.of("hop to world 400"), anyNormal);

        // with a list: only its worlds, whatever their location or load (one-digit ids: the list's delimiter is hidden)
        assertEquals(List.of("hop to world 3"), after(1, LOBBY, worlds, "world 3 2 900", "config worldsHopping 3"));
        // World 3 is listed, current, location 2 with 900 players, and carries no members or
        // normal flag.
        Scenario listed = new Scenario(LOBBY, worlds, "world 3 2 900", "current-world 3", "config worldsHopping 3", "tick 2");
        // Already on the only listed world: no hop, while the hop task stays current.
        assertEquals(List.of(), listed.actions(2));
        assertEquals("Hopping to different world", listed.plugin.getManager().getCurrentTask());

        // not with hopping off, nor with the loadout carried (the world is then remembered)
        assertEquals(List.of(), after(1, LOBBY, worlds, "config disableHopping true"));
        // Four of 385, the loadout's count, block the hop.
        assertEquals(List.of(), after(1, LOBBY, worlds, "item 385 \"Shark\" 4"));
    }

    @Test
    void theKerisSpecialNeedsLowHealthEnoughEnergyAndItsWeapon()
    {
        String low = "skill HITPOINTS 99 46\nequip WEAPON 27291 \"Keris\"";
        // Health 46 with 750 special energy (varp 300) toggles the special at tick 5. 749 does
        // not.
        assertEquals(List.of(SPEC), after(5, WARDENS, low, "varp 300 750"));
        assertEquals(List.of(), after(5, WARDENS, low, "varp 300 749"));
        // Tick 4 is too soon.
        assertEquals(List.of(), after(4, WARDENS, low, "varp 300 750"));
        // five ticks on with the energy unspent, the special stays on
        assertEquals(List.of(), after(10, WARDENS, low, "varp 300 750"));
        // Health 47 is above the keris threshold.
        assertEquals(List.of(), after(5, WARDENS, "skill HITPOINTS 99 47\nequip WEAPON 27291 \"Keris\"", "varp 300 750"));
        // half the energy with varbit 14361 set; more when overly draining
        assertEquals(List.of(SPEC), after(5, WARDENS, low, "varbit 14361 1", "varp 300 375"));
        // Varbit 14361 halves the need: 375 is enough, and 374 is not.
        assertEquals(List.of(), after(5, WARDENS, low, "varbit 14361 1", "varp 300 374"));
        // overlyDraining raises it to 1000, so 999 fails.
        assertEquals(List.of(SPEC), after(5, WARDENS, low, "config overlyDraining true", "varp 300 1000"));
        assertEquals(List.of(), after(5, WARDENS, low, "config overlyDraining true", "varp 300 999"));
        // the keris is wielded from the inventory first; without one there is no special
        assertEquals(List.of("interact item 27291 \"Keris\" \"\"", SPEC),
            after(5, WARDENS, "skill HITPOINTS 99 46", "item 27291 \"Keris\"", "varp 300 750"));
        // No keris worn or held: no special.
        assertEquals(List.of(), after(5, WARDENS, "skill HITPOINTS 99 46", "varp 300 750"));
        // under 51 prayer the tears come first, under 30 instead of the special, and without tears there is none
        String tears = "interact item 27327 \"Tears of Elidinis(4)\" (no action)";
        // At 30 prayer the tears and the special share the tick. At 29 only the tears are drunk.
        assertEquals(List.of(tears, SPEC), after(5, WARDENS, low, TEARS, "skill PRAYER 99 30", "varp 300 750"));
        assertEquals(List.of(tears), after(5, WARDENS, low, TEARS, "skill PRAYER 99 29", "varp 300 750"));
        // Without tears, the special is not toggled at 30 prayer.
        assertEquals(List.of(), after(5, WARDENS, low, "skill PRAYER 99 30", "varp 300 750"));
    }
}
