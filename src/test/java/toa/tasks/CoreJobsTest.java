package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeout;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import gg.normetro.autotoa.overlay.debug.DebugOverlay;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.components.LineComponent;
import org.junit.jupiter.api.Test;

class CoreJobsTest
{
    private static final String ROOM = "regions 14676\nplayer 3680 5408";

    @Test
    void statusPanelShowsTheCurrentTaskCountersAndSupplyCountsOfTheSupplyGroupsOnly()
    {
        Scenario scenario = new Scenario(ROOM, "set runEnergy 5000", "chat \"a message\"", "widget-child 778 5 27347 2",
            "widget-child 778 5 995 100", "widget-child 778 5 -1 0", "widget-loaded 778", "tick");

        List<String> lines = scenario.get(DebugOverlay.class).getPanelComponent().getLastDrawn().stream()
            .filter(LineComponent.class::isInstance).map(LineComponent.class::cast)
            .map(line -> line.getLeft() + "=" + line.getRight()).collect(Collectors.toList());
        assertEquals("=00:00:00", lines.get(0));
        assertTrue(lines.contains("=Preventing Logout"), lines.toString());
        assertTrue(lines.contains("=1"), lines.toString());
        assertEquals("AMBROSIA=2", lines.get(lines.size() - 1));
        assertEquals(7, lines.size());
    }

    @Test
    void sceneOverlaysDrawMemoryTilesBoulderHullsGraphicTimersProjectileTargetsTrackedObjectsRoomTilesAndTheRaidLevel() throws IOException
    {
        RoomState.setTargetPoint(new WorldPoint(3685, 5402, 0));
        Scenario scenario = Scenario.file("overlays.txt");
        Client client = scenario.runner.getClient();
        WorldPoint memory = ObjectAlert.NORTH_EAST.getWorldPoint(client);
        BufferedImage frame = scenario.runner.getFrame();
        int background = frame.getRGB(5, 595);
        RoomState.reset();

        assertNotEquals(background, frame.getRGB(Perspective.CANVAS_WIDTH - 100, 8));
        for (WorldPoint tile : List.of(memory, new WorldPoint(3690, 5408, 0), new WorldPoint(3680, 5400, 0), new WorldPoint(3675, 5400, 0), new WorldPoint(3685, 5402, 0)))
        {
            Point centre = Perspective.tileCenter(client, tile);
            assertNotEquals(background, frame.getRGB(centre.getX(), centre.getY()), tile.toString());
        }
        Point boulderEdge = Perspective.tileCenter(client, new WorldPoint(3670, 5410, 0));
        assertNotEquals(background, frame.getRGB(boulderEdge.getX() - Perspective.TILE_PIXELS / 2, boulderEdge.getY()));
        Point empty = Perspective.tileCenter(client, new WorldPoint(3690, 5418, 0));
        assertEquals(background, frame.getRGB(empty.getX(), empty.getY()));
    }

    @Test
    void everyChatMessageCountsAsAStartAndTheLaterKeywordsNeverMatch()
    {
        Scenario scenario = new Scenario(ROOM, "chat \"one\"", "chat \"two\"");
        assertEquals(2, scenario.plugin.getStartCount());
        assertEquals(0, scenario.plugin.getCompletionCount());
        assertEquals(0, scenario.plugin.getIdleCount());
    }

    @Test
    void listedSoundsAreMutedAndOthersPlay()
    {
        Scenario scenario = new Scenario(ROOM, "sound 2690", "sound 3826", "sound 2000");
        assertTrue(scenario.output().contains("sound 2690 muted"));
        assertTrue(scenario.output().contains("sound 3826 muted"));
        assertFalse(scenario.output().contains("sound 2000 muted"));
    }

    @Test
    void lootIsPostedWithoutWaitingToTheWebhookTheSettingNamesAndNowhereWithoutIt() throws IOException, InterruptedException
    {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The listener takes each post and never answers it
        server.createContext("/hook", exchange -> received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        server.start();
        try
        {
            Scenario scenario = new Scenario(ROOM, "varbit 14380 350", "loot \"Chest\" 995:1000");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hook";
            assertTimeout(Duration.ofSeconds(5), () -> scenario.play("config webhook " + url, "loot \"Chest\" 995:1000 25975:1"));
            String post = received.poll(10, TimeUnit.SECONDS);
            assertTrue(post != null && post.startsWith("POST "), post);
            assertTrue(post.contains("350") && post.contains("25975"), post);
            assertTrue(received.isEmpty());
        }
        finally
        {
            server.stop(0);
        }
    }
}
