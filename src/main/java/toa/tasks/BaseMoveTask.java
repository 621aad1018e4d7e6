package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.Direction;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class BaseMoveTask extends BaseTask {

    protected static final int regionId = 14164;
    protected static final int spotAnimId = 2146;
    protected static final int dungObjectId = 45504;
    private static final int graphicIdFirst = 1447;
    private static final int graphicIdSecond = 1446;
    private static final int graphicIdThird = 2111;
    private static final int graphicIdFourth = 2112;
    protected static final int[] kephriNpcIds = new int[]
    {
        11719, 11720, 11721
    };
    private static final List<Point> cornerPoints = List.of(
        new Point(34, 34),
        new Point(29, 35),
        new Point(28, 30),
        new Point(33, 29)
    );

    // Candidate tiles to move to, in order of preference
    protected static final List<Point> swarmSpawnPoints = List.of(
        new Point(39, 34), new Point(39, 35), new Point(38, 35), new Point(37, 35),
        new Point(39, 36), new Point(38, 36), new Point(37, 36),
        new Point(39, 37), new Point(38, 37), new Point(37, 37),
        new Point(39, 38), new Point(38, 38), new Point(37, 38),

        new Point(29, 40), new Point(28, 40), new Point(28, 39), new Point(28, 38),
        new Point(27, 40), new Point(27, 39), new Point(27, 38),
        new Point(26, 40), new Point(26, 39), new Point(26, 38),
        new Point(25, 40), new Point(25, 39), new Point(25, 38),

        new Point(23, 30), new Point(23, 29), new Point(24, 29), new Point(25, 29),
        new Point(23, 28), new Point(24, 28), new Point(25, 28),
        new Point(23, 27), new Point(24, 27), new Point(25, 27),
        new Point(23, 26), new Point(24, 26), new Point(25, 26),

        new Point(33, 24), new Point(34, 24), new Point(34, 25), new Point(34, 26),
        new Point(35, 24), new Point(35, 25), new Point(35, 26),
        new Point(36, 24), new Point(36, 25), new Point(36, 26),
        new Point(37, 24), new Point(37, 25), new Point(37, 26)
    );

    // Encoded string table, decoded once at class load
    private static String[] strings;

    static {
        strings = new String[] {
            xorDecode("", ""),
            desDecode("", ""),
            desDecode("", ""),
            xorDecode("", ""),
            cipherDecode("", ""),
            cipherDecode("", ""),
            desDecode("", ""),
            desDecode("", ""),
            desDecode("", "")
        };
    }

    private final CombatStyle mode;

    @Getter
    protected static boolean attacking;

    protected BaseMoveTask(Client client, GearSwapper gearSwapper, TOAConfig config)
    {
        this(client, gearSwapper, config, null);
    }

    protected BaseMoveTask(Client client, GearSwapper gearSwapper, TOAConfig config, CombatStyle mode)
    {
        super(client, gearSwapper, config);
        this.mode = mode;
    }

    abstract protected boolean takeStep();

    @Override
    public int getRegionId() {
        return regionId;
    }

    @Override
    public boolean execute() {
        if (mode != getSwarmMode() && mode != null) return false;
        return takeStep();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return config.kephriGearSwap();
    }

    public Direction getMoveDirection() {
        WorldPoint myPoint = Players.getLocal().getWorldLocation();
        WorldPoint kephriPoint = getKephri().getWorldLocation();
        int myX = myPoint.getWorldX();
        int myY = myPoint.getWorldY();
        int kephriX = kephriPoint.getWorldX();
        int kephriY = kephriPoint.getWorldY();
        if (myX < kephriX) {
            // no direction is chosen for this case
        }
        return null;
    }

    public NPC getKephri()  {
        return NPCs.getNearest(kephriNpcIds);
    }

    public List<TileObject> getDungObjects() {
        return TileObjects.getAll(dungObjectId);
    }

    protected List<WorldPoint> getSpawnWorldPoints() {
        return cornerPoints.stream().map(this::toWorldPoint)
            .collect(Collectors.toList());
    }

    protected WorldPoint findSafeTile() {
        // Try getting the safe tile first
        for (net.runelite.api.Point point : swarmSpawnPoints) {
            WorldPoint rotationCandidate = toWorldPoint(point);

            // If no dung objects are at this point, set this as the next point to rotate to
            var dungObjects = TileObjects.getAll(object -> object.getWorldLocation().equals(rotationCandidate) && object.getId() == dungObjectId);

            if (dungObjects.isEmpty()) {
                WorldPoint worldPoint = toWorldPoint(point);
                if (Reachable.isWalkable(worldPoint)) {
                    return worldPoint;
                }
            }
        }

        // anything safe? could be risky
        for (net.runelite.api.Point point : swarmSpawnPoints) {
            WorldPoint rotationCandidate = toWorldPoint(point);

            // If no dung objects are at this point, set this as the next point to rotate to
            var dungObjects = TileObjects.getAll(object -> object.getWorldLocation().equals(rotationCandidate) && object.getId() == dungObjectId);

            if (dungObjects.isEmpty() && Reachable.isWalkable(rotationCandidate)) {
                return rotationCandidate;
            }
        }

        // could not find, just stand still
        return Players.getLocal().getWorldLocation();
    }


    public boolean playerHasSpotAnim () {
        return client.getLocalPlayer().hasSpotAnim(spotAnimId);
    }


    protected Set<WorldPoint> getHazardTiles() {
        Set<WorldPoint> hazardTiles = new HashSet<>();
        for (GraphicsObject graphicsObject : client.getGraphicsObjects()) {
            if (graphicsObject.getId() != graphicIdFirst &&
                graphicsObject.getId() != graphicIdSecond &&
                graphicsObject.getId() != graphicIdThird &&
                graphicsObject.getId() != graphicIdFourth
            ) continue;
            LocalPoint location = graphicsObject.getLocation();
            if (location == null) {
                continue;
            }
            hazardTiles.add(WorldPoint.fromLocal(client, location));
        }
        return hazardTiles;
    }

    @Override
    public boolean interactNearestObject() {
        TileObject nearest = TileObjects.getNearest(strings[2]);

        if (nearest != null && Reachable.isInteractable(nearest)) {
            nearest.interact(strings[3]);
            return true;
        }

        return false;
    }

    public static void setAttacking (boolean attacking) {
        BaseMoveTask.attacking = attacking;
    }

    public CombatStyle getSwarmMode () {
        NPC kephri = getKephri();
        if (kephri != null && kephri.getId() != kephriNpcIds[1]) {
            return CombatStyle.ATTACK;
        }

        attacking = false;
        return CombatStyle.SWARM;
    }

    @Override
    public boolean isRoomActive() {
        return isNpcPresent(kephriNpcIds);
    }

    @Override
    public boolean hasNearbyNpc() {
        NPC npc = NPCs.getNearest(strings[0], strings[1]);
        return npc != null && Reachable.isInteractable(npc);
    }

    @Override
    public boolean handleNpcInteraction() {
        if (super.handleNpcInteraction()) {
            return true;
        }

        if (Dialog.isOpen() && Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        }

        NPC npc = NPCs.getNearest(strings[4], strings[5]);
        if (npc == null) {
            return false;
        }

        if (npc.hasAction(strings[6])) {
            npc.interact(strings[7]);
            return true;
        }

        npc.interact(strings[8]);
        return true;
    }

    public boolean isDestinationClose() {
        int destinationDistance = Movement.isRunEnabled() ? 2 : 1;
        WorldPoint location = Movement.getDestination();
        Player me = Players.getLocal();
        return !(location != null && !(location.distanceTo2D(me.getWorldLocation()) <= destinationDistance));

    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    private static String desDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String cipherDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
