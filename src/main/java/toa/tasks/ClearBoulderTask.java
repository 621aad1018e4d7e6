package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Clearing boulder", priority = 150, blocking = true)
public class ClearBoulderTask extends ZebakTask
{

    private final SquireAutoTOA autoToa;
    private BoulderSolution target;

    private static final int CLEAR_RADIUS = 7;
    private static final int MAX_DISTANCE = 3;
    private static final int SKIP_NPC_ID_A = 11736;
    private static final int SKIP_NPC_ID_B = 11745;
    private static final int JUG_NPC_ID = 11735;
    private static final int BOULDER_NPC_ID = 11737;
    // Menu actions, decrypted when the class is loaded
    private static String[] menuActions;

    static {
        initMenuActions();
    }

    @Inject
    protected ClearBoulderTask(
        Client client,
        GearSwapper gearSwapper,
        TOAConfig config,
        SquireAutoTOA autoToa
    )
    {
        super(client, gearSwapper, config);
        this.autoToa = autoToa;
    }

    @Override
    public void reset()
    {
        autoToa.resetState();
        target = null;
    }

    @Override
    public boolean takeStep()
    {
        List<NPC> boulders = NPCs.getAll(BOULDER_NPC_ID);
        if (boulders.isEmpty())
        {
            target = null;
            return false;
        }
        else if (!getProjectiles().isEmpty())
        {
            return false;
        }
        autoToa.setHealthThreshold(40);
        NPC npc = boulders.stream().filter(b -> getNearbyTiles(b)
            .stream().anyMatch(t -> !hasObjectAt(t))).findFirst().orElse(null);
        WorldPoint playerPos = Players.getLocal().getWorldLocation();
        if (npc != null)
        {
            WorldPoint destination = npc.getWorldLocation().dx(1);
            for (WorldPoint t : getNearbyTiles(npc))
            {
                if (!hasObjectAt(t))
                {
                    destination = t;
                }
            }
            if (playerPos.equals(destination))
            {
                autoToa.resetState();
                return false;
            }
            else
            {
                walkWithin(destination, this::isInAttackRange);
            }
            return true;
        }
        NPC nearest = NPCs.getNearest(npc1 -> npc1.getId() == SKIP_NPC_ID_A || npc1
            .getId() == SKIP_NPC_ID_B);
        if (nearest != null)
        {
            if (target != null && !target.needsAttack)
            {
                WorldPoint pushDestination = target.getPushDestination();
                List<TileObject> objects = getTargetObjects();
                WorldPoint point1 = pushDestination.createWorldArea(2).toWorldPointList().stream()
                    .filter(tile ->
                    {
                        return !listContainsPoint(objects, tile);
                    })
                    .min(Comparator.comparingInt(tile -> tile.distanceTo(pushDestination))).orElse(null);
                WorldArea worldArea = getNearestTargetNpc().getWorldArea();
                walkWithin(
                    point1, tile ->
                        !listContainsPoint(objects, tile) &&
                            !worldArea.isInMeleeDistance(tile) &&
                            worldArea.distanceTo2D(tile) > 1
                );
                return true;
            }
            NPC boulder = boulders.stream()
                .min(Comparator.comparingDouble(a -> a.distanceTo(nearest)))
                .orElse(null);
            if (boulder == null)
            {
                if (getBloodCloud() == null)
                {
                    return true;
                }
                return false;
            }
            for (WorldPoint point : getNearbyTiles(boulder))
            {
                if (nearest.distanceTo(point) <= MAX_DISTANCE &&
                    (target == null || target.needsAttack))
                {
                    prepareInteraction();
                    nearest.interact(menuActions[0]);
                    return true;
                }
            }
            return true;
        }
        if (target == null)
        {
            target = findTarget(CLEAR_RADIUS);
            return true;
        }
        NPC jug = target.getJug();
        if (jug == null)
        {
            return false;
        }
        if (target.getBoulder() == null)
        {
            return false;
        }
        WorldPoint destination = target.getPushDestination();
        if (playerPos.equals(destination))
        {
            if (jug.getWorldLocation().distanceTo(target.getTowards()) <= 1 && target.needsAttack)
            {
                jug.interact(menuActions[1]);
            }
            else
            {
                jug.interact(menuActions[2]);
            }
        }
        else
        {
            walkWithin(destination, this::isInAttackRange);
        }
        return true;
    }

    private BoulderSolution findTarget(int dist)
    {
        List<NPC> boulders = NPCs.getAll(BOULDER_NPC_ID);
        if (boulders.isEmpty())
        {
            return null;
        }
        List<BoulderSolution> solutions = new ArrayList<>();
        Players.getLocal();
        List<NPC> jugs = NPCs.getAll(JUG_NPC_ID);
        for (NPC boulder : boulders)
        {
            for (WorldPoint t : getNearbyTiles(boulder))
            {
                if (!hasObjectAt(t))
                {
                    solutions.add(new BoulderSolution(boulder, null, boulder
                        .getWorldLocation(), false, false));
                }
            }
            NPC jug2 = jugs.stream().filter(j -> j.getWorldLocation().distanceTo(boulder) <= dist)
                .filter(j -> j.getWorldY() == boulder.getWorldY() || j
                    .getWorldX() == boulder.getWorldX()).min(Comparator.comparingInt(j -> j
                    .distanceTo(Players.getLocal()))).orElse(null);
            if (jug2 != null)
            {
                BoulderSolution sol = new BoulderSolution(boulder, jug2, boulder
                    .getWorldLocation(), false, false);
                if (hasObjectAt(sol.getPushDestination()))
                {
                    continue;
                }
                solutions.add(sol);
            }
        }
        // Diagonal pass
        for (NPC boulder : boulders)
        {
            NPC jug2 = jugs.stream().filter(j -> j.getWorldLocation().distanceTo(boulder) <= dist)
                .filter(j -> Math.abs(j.getWorldX() - boulder.getWorldX()) == Math
                    .abs(j.getWorldY() - boulder.getWorldY())).min(Comparator.comparingInt(j -> j
                    .distanceTo(Players.getLocal()))).orElse(null);
            if (jug2 != null)
            {
                BoulderSolution sol = new BoulderSolution(boulder, jug2, boulder
                    .getWorldLocation(), true, false);
                if (hasObjectAt(sol.getPushDestination()))
                {
                    continue;
                }
                solutions.add(sol);
            }
        }
        for (NPC boulder : boulders)
        {
            for (WorldPoint t : getSurroundingTiles(boulder))
            {
                NPC jug2 = jugs.stream()
                    .filter(j -> j.getWorldLocation().distanceTo(t) <= dist)
                    .filter(j -> j.getWorldX() == t.getWorldX() || j.getWorldY() == t.getWorldY())
                    .min(Comparator.comparingInt(j -> j.distanceTo(Players.getLocal())))
                    .orElse(null);
                if (jug2 != null)
                {
                    BoulderSolution sol = new BoulderSolution(boulder, jug2, t, false, true);
                    if (hasObjectAt(sol.getPushDestination()))
                    {
                        continue;
                    }
                    solutions.add(sol);
                }
            }
        }
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        return solutions.stream().filter(sol -> !sol.needsAttack || sol.towards
            .distanceTo(sol.jug) > 1).min(Comparator
            .comparingInt(sol -> sol.towards.distanceTo(playerLocation) + sol.jug
                .getWorldLocation().distanceTo(sol.boulder))).orElse(null);
    }

    private List<WorldPoint> getNearbyTiles(NPC npc)
    {
        WorldPoint pos = npc.getWorldLocation();
        return List.of(pos.dx(1), pos.dx(2), pos.dx(3));
    }

    private List<WorldPoint> getSurroundingTiles(NPC npc)
    {
        WorldPoint pos = npc.getWorldLocation();
        WorldPoint n = pos.getWorldLocation().dy(1);
        WorldPoint s = pos.getWorldLocation().dy(-1);
        return List.of(
            pos.dx(1), pos.dx(2), pos.dx(3), pos.dx(4),
            n.dx(1), n.dx(2), n.dx(3), n.dx(4),
            s.dx(1), s.dx(2), s.dx(3), s.dx(4)
        );
    }

    private static String decryptXorBase64(String encrypted, String key) {
        byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
        encrypted = new String(decoded, StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = 0;
        char[] encryptedArray = encrypted.toCharArray();
        int encryptedLength = encryptedArray.length;
        int i = 0;
        while (i < encryptedLength) {
            char encryptedChar = encryptedArray[i];
            int keyCharIndex = keyIndex % keyArray.length;
            char keyChar = keyArray[keyCharIndex];
            int decryptedChar = encryptedChar ^ keyChar;
            decrypted.append((char)decryptedChar);
            ++keyIndex;
            ++i;
        }
        return String.valueOf(decrypted);
    }

    private static String decryptAes(String encrypted, String key) {
        try {
            String algorithm = "";
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            byte[] hash = digest.digest(keyBytes);
            SecretKeySpec secretKey = new SecretKeySpec(hash, "");
            String transformation = "";
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] encryptedBytes = encrypted.getBytes(StandardCharsets.UTF_8);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedBytes);
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initMenuActions() {
        menuActions = new String[3];
        menuActions[0] = decryptAes("", "");
        menuActions[1] = decryptAes("", "");
        String string = "";
        menuActions[2] = decryptXorBase64(string, "");
    }
}
