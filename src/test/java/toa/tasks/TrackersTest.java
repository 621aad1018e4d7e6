/*
 * Tests three trackers by building each through Guice with the stub client bound, registering it
 * on the event bus, posting game events by hand and checking what it kept. setUp makes a fresh
 * client each time, with the local player on one tile, so no test sees another's state. Where time
 * matters, the test raises the client's tick count first and then posts GameTick, so the tracker
 * reads the new count when it handles the event.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrackersTest {
    /**
     * Every actor and graphic in these tests stands on this one tile, so maps keyed by tile hold
     * at most one entry.
     */
    private final WorldPoint tile = new WorldPoint(3520, 5200, 0);
    private Client client;
    private Injector injector;
    private EventBus bus;

    @BeforeEach
    void setUp() {
        client = new Client();
        client.setLocalPlayer(new Player("me", tile));
        // The trackers get their Client from this injector, so they read the same stub world that
        // the test changes.
        injector = Guice.createInjector(binder -> binder.bind(Client.class).toInstance(client));
        // The bus is fetched once, so registered() and every post below use the same instance.
        bus = injector.getInstance(EventBus.class);
    }

    /**
     * The tracker comes from the injector so that its Client is the stub. Without the register
     * call, posted events never reach it.
     */
    private <T> T registered(Class<T> type) {
        T tracker = injector.getInstance(type);
        bus.register(tracker);
        return tracker;
    }

    @Test
    void npcTrackerKeepsOnlyLiveBoulders() {
        NpcTracker tracker = registered(NpcTracker.class);
        NPC boulder = new NPC(11783, "Boulder", tile);
        bus.post(new NpcSpawned(boulder));
        // Only the first NPC is kept. The second one is posted on the same tile but is left out of
        // the list.
        bus.post(new NpcSpawned(new NPC(11778, "Ba-Ba", tile)));
        assertEquals(List.of(boulder), tracker.getNpcs());

        bus.post(new NpcDespawned(boulder));
        assertTrue(tracker.getNpcs().isEmpty());
    }

    @Test
    void graphicsTrackerForgetsMarkedTilesAfterEightTicks() {
        GraphicsTracker tracker = registered(GraphicsTracker.class);
        // No tick has run yet, so the mark is stored with tick count 0.
        bus.post(new GraphicsObjectCreated(new GraphicsObject(1446, tile, client.getTickCount())));
        assertEquals(0, tracker.getTickByPoint().get(tile));

        // After eight ticks the count is 8 and the tile is still marked. The ninth tick takes it
        // out, so a mark lasts while the count minus its spawn tick is at most 8.
        for (int i = 0; i < 8; i++) {
            client.tick();
            bus.post(new GameTick());
        }
        assertTrue(tracker.getTickByPoint().containsKey(tile));
        client.tick();
        bus.post(new GameTick());
        assertFalse(tracker.getTickByPoint().containsKey(tile));
        // The spawn record stays after the tick entry has gone.
        assertTrue(tracker.getSpawnGraphics().containsKey(tile));

        bus.post(new GraphicsObjectCreated(new GraphicsObject(1446, tile, client.getTickCount())));
        // The mark made on tick 9 is dropped by the LOADING state change, with no tick needed.
        bus.post(new GameStateChanged(GameState.LOADING));
        assertTrue(tracker.getTickByPoint().isEmpty());
    }

    @Test
    void graphicsTrackerClearsFallingGraphicsOnAnNpcAnimationButTheSpecialOne() {
        GraphicsTracker tracker = registered(GraphicsTracker.class);
        bus.post(new GraphicsObjectCreated(new GraphicsObject(2221, tile, 0)));
        NPC boss = new NPC(11778, "Ba-Ba", tile);

        // Neither the player's animation event nor the boss's 9685 clears the graphic. Only 9686
        // does, below.
        bus.post(new AnimationChanged(client.getLocalPlayer()));
        boss.setAnimation(9685);
        bus.post(new AnimationChanged(boss));
        assertEquals(1, tracker.getGraphics().size());

        boss.setAnimation(9686);
        bus.post(new AnimationChanged(boss));
        assertTrue(tracker.getGraphics().isEmpty());
    }

    @Test
    void hitsplatTrackerSumsOwnHitsDuringTheSpecialAnimationPerTarget() {
        HitsplatTracker tracker = registered(HitsplatTracker.class);
        NPC first = new NPC(11778, "Ba-Ba", tile);
        NPC second = new NPC(11779, "Baboon", tile);

        // The player is not yet animating with 7642, so this hit is not counted.
        bus.post(new HitsplatApplied(first, new Hitsplat(20, true)));
        assertEquals(0, tracker.getAmountFor(first));

        client.getLocalPlayer().setAnimation(7642);
        bus.post(new HitsplatApplied(first, new Hitsplat(20, true)));
        bus.post(new HitsplatApplied(first, new Hitsplat(15, true)));
        // The hit flagged false is left out, so the sum is 20 + 15 = 35.
        bus.post(new HitsplatApplied(first, new Hitsplat(50, false)));
        assertEquals(35, tracker.getAmountFor(first));

        // A hit on another target starts a new sum: the first target drops to 0 and the second
        // holds 7.
        bus.post(new HitsplatApplied(second, new Hitsplat(7, true)));
        assertEquals(0, tracker.getAmountFor(first));
        assertEquals(7, tracker.getAmountFor(second));
    }
}
