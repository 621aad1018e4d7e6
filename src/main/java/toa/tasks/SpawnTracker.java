/*
 * Follows RuneLite events to keep live scene state: a set of objects with one tracked id, a list
 * of NPCs with one id, the latest object with the cleared id, the latest NPC of three ids, and a
 * first-in-first-out queue of alerts built from object spawns. Object spawns push alerts, and
 * matching graphics objects pop the oldest one. Certain NPC spawns, scene loads and one chat
 * message empty the queue, while two other chat messages set and clear chatFlag.
 */
package toa.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;

@Singleton
public class SpawnTracker {

    /**
     * Holds alerts in spawn order, and each accepted graphics object removes one from the head.
     */
    @Getter
    private final Queue<ObjectAlert> queue = new LinkedList<>();
    @Getter
    private final Set<TileObject> objects;

    @Getter
    private final List<NPC> npcs;

    /**
     * These hold the tick of the latest queued alert and of the latest accepted graphics object,
     * and both are used to debounce graphics events.
     */
    private int lastSpawnTick, lastGraphicsTick;


    /**
     * Points at the newest object with the cleared id and is reset to null when any object with
     * that id despawns.
     */
    private GameObject lastObject;

    @Getter
    private NPC lastNpc;

    @Inject
    private Client client;

    private static final int trackedObjectId = 45455;
    public static final int clearedObjectId = 45468;

    static {
        // initConstants must run first, because initChatPatterns sizes and indexes its array with
        // those constants.
        SpawnTracker.initConstants(); SpawnTracker.initChatPatterns();

    }
    @Getter
    private boolean chatFlag;

    /**
     * Runs on every LOADING state. It adds every tracked-id object now in the scene to the set,
     * which ignores duplicates, and drops pending alerts. Entries leave the set only through
     * despawn events.
     */
    public void refresh() {

        objects.addAll(TileObjects.getAll(SpawnTracker.trackedObjectId)); queue.clear();

    }

    public SpawnTracker() {

        objects = new HashSet<>(); npcs = new ArrayList<NPC>();
    }

    @Subscribe()
    public void onGameStateChanged(final GameStateChanged event) {

        if(event.getGameState() == GameState.LOADING) refresh();

    }

    @Subscribe()
    public void onGameObjectSpawned(final GameObjectSpawned event) {

        GameObject object = event.getGameObject();

        if(object.getId() == SpawnTracker.trackedObjectId) objects.add(object);


        // An object id without a matching alert gives null and queues nothing.
        final ObjectAlert alert = ObjectAlert.fromObjectId(object.getId());

        // Stamping the tick here stops a graphics object on the same or the next tick from
        // consuming this alert at once.
        if(alert != null) { queue.add(alert); lastSpawnTick = client.getTickCount(); }

        if(object.getId() == SpawnTracker.clearedObjectId) this.lastObject = object;

    }

    @Subscribe()
    public void onGameObjectDespawned(final GameObjectDespawned event) {

        GameObject object = event.getGameObject();

        if(object.getId() == SpawnTracker.trackedObjectId) objects.remove(object);

        if(object.getId() == SpawnTracker.clearedObjectId) this.lastObject = null;

    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        // Only NPCs with this id are kept in the list. They are added on spawn and removed on
        // despawn.
        if(event.getNpc().getId() == 11708) npcs.remove(event.getNpc());
    }


    @Subscribe()
    public void onNpcSpawned(NpcSpawned npcSpawned) {

        // A spawn with any of these three ids replaces lastNpc and discards all pending alerts.
        if(npcSpawned.getNpc().getId() == 11790 || npcSpawned.getNpc().getId() == 11791 || npcSpawned.getNpc().getId() == 11792) { this.lastNpc = npcSpawned.getNpc(); queue.clear(); }

        if(npcSpawned.getNpc().getId() == 11708) npcs.add(npcSpawned.getNpc());

    }

    @Subscribe()
    public void onGraphicsObjectCreated(final GraphicsObjectCreated graphicsObjectCreated) {

        GraphicsObject graphicsObject = graphicsObjectCreated.getGraphicsObject();

        WorldPoint.fromLocal(client, graphicsObject.getLocation()); int ct = client.getTickCount();

        final int id = graphicsObjectCreated.getGraphicsObject().getId();

        // Only these four graphics ids can consume an alert. All others return here.
        if(id != 2259 && id != 2258 && id != 2257 && id != 2256) return;

        // Ignore graphics within a tick of the previous one or of the last queued alert
        if(ct - lastGraphicsTick <= 1) return; if(ct - lastSpawnTick <= 1) return;

        // Example: an alert is queued at tick 100. A graphics object at tick 101 is ignored
        // because 101 - 100 = 1. One at 102 passes, if none was accepted at 101, and removes the
        // head. Another at 103 is ignored because 103 - 102 = 1. The emptiness check keeps remove
        // from throwing on an empty queue.
        this.lastGraphicsTick = ct; if(!queue.isEmpty()) { queue.remove(); }

    }

    @Subscribe
    public void onChatMessage(final ChatMessage event) {

        final String message = event.getMessage();
        // The patterns are checked in order and the first match wins, so a message holding both
        // the first and second patterns sets the flag and never clears the queue.
        if(message.contains(chatPatterns[0])) { this.chatFlag = true; return; }
        if(message.contains(chatPatterns[1])) { this.chatFlag = false; return; }
        if(message.contains(chatPatterns[2])) queue.clear();
    }

    // Filled once at class load by initChatPatterns
    private static String[] chatPatterns;

    private static int[] constants;

    /**
     * Base64-decodes the text as UTF-8, then XORs each char with the key's chars in turn. Cycling
     * starts at constants[1], which is zero. With a key of length 3, the chars use key positions
     * 0, 1, 2, 0, 1 and so on.
     */
    private static String xorDecode(String $text, String $key) { $text = new String(Base64.getDecoder()
                                                                                        .decode($text.getBytes(StandardCharsets.UTF_8)),
                                                                  StandardCharsets.UTF_8);

        final StringBuilder $result = new StringBuilder();

        final char[] $key_codes = $key.toCharArray();
        int $key_position = constants[1];

        for(final char $character : $text.toCharArray()) $result.append((char)($character
                                                                          ^ $key_codes[$key_position++
                                                                                      % $key_codes.length]));

        return String.valueOf($result);
    }

    /**
     * Hashes the key with a MessageDigest and uses the digest bytes as the secret key. It then
     * decrypts the Base64-decoded text and returns it as a UTF-8 string. Any exception is printed
     * and yields null.
     */
    private static String decryptString(String $text, String $key) { try {

        final SecretKeySpec $key_spec = new SecretKeySpec(

            MessageDigest.getInstance("")
                         .digest($key.getBytes(StandardCharsets.UTF_8)), "");


        final Cipher $cipher = Cipher.getInstance("");
        $cipher.init(Cipher.DECRYPT_MODE, $key_spec);

        return new String(

            $cipher.doFinal(Base64.getDecoder().decode($text.getBytes(StandardCharsets.UTF_8))),
            StandardCharsets.UTF_8);


    } catch(Exception ex) { ex.printStackTrace(); return null; } }

    /**
     * constants[0], [12] and [13] are the lengths of one, two and three spaces, so they are 1, 2
     * and 3. constants[1] works out to 0x2A & ~0x2A, which is zero.
     */
    private static void initConstants() { SpawnTracker.constants = new int[14];
                                   SpawnTracker.constants[0] = " ".length();
                                   SpawnTracker.constants[1] = (0x95 ^ 0xBF) & ~(0x63 ^ 0x49);
                                   SpawnTracker.constants[2] = ~0x4250 & 0xF3DF;
                                   SpawnTracker.constants[3] = ~0x4604 & 0x4ED7;
                                   SpawnTracker.constants[4] = ~0x7625 & 0x7EF7;
                                   SpawnTracker.constants[5] = -(~0x2098 & 0x369F) & (~0x2128 & 0x3FFF);
                                   SpawnTracker.constants[6] = -(~0x8E0 & 0x3EE7) & (~0x9 & 0x3EDF);
                                   SpawnTracker.constants[7] = -(~0x1544 & 0x5F67) & (~0x40 & 0xFBFE);
                                   SpawnTracker.constants[8] = ~0x40A1 & 0x6EAF;
                                   SpawnTracker.constants[9] = -(~0x4E26 & 0x5E37) & (~0x0 & 0x3E1F);
                                   SpawnTracker.constants[10] = -(~0x2108 & 0x71AC) & (~0x14C & 0x7FFF);
                                   SpawnTracker.constants[11] = ~0x4242 & 0x6FFE;
                                   SpawnTracker.constants[12] = "  ".length();
                                   SpawnTracker.constants[13] = "   ".length(); }

    /**
     * Sizes chatPatterns to constants[13], which is 3, and fills indices 0, 1 and 2 through
     * constants[1], [0] and [12]. Index 0 comes from decryptString, and the other two come from
     * xorDecode.
     */
    private static void initChatPatterns() { SpawnTracker.chatPatterns = new String[constants[13]]; SpawnTracker.chatPatterns[constants[1]] = decryptString("", "");
                                   SpawnTracker.chatPatterns[constants[0]] = xorDecode("", "");
                                   SpawnTracker.chatPatterns[constants[12]] = xorDecode("", ""); }
}
