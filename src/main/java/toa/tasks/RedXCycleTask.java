package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Red X Cycle",
        priority = 50,
        register = true
)
public class RedXCycleTask extends AbstractToaTask {
    private int lastInteractTick;
    private int nextActionTick;

    @Subscribe
    public void onActorDeath(ActorDeath actorDeath) {
        if (actorDeath.getActor() == Players.getLocal()) {
            reset();
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated graphicsObjectCreated) {
        // Dont check again if we know we have to move...
        if (nextActionTick > client.getTickCount()) return;

        if (graphicsObjectCreated.getGraphicsObject().getId() == RED_X_HIT) {
            // You get 1 tick to safe spot...
            nextActionTick = client.getTickCount() + 1;
        }
        if (graphicsObjectCreated.getGraphicsObject().getId() == RED_X_MOVE) {
            if (WorldPoint.fromLocal(client, graphicsObjectCreated.getGraphicsObject().getLocation()).equals(Players.getLocal().getWorldLocation())) {
                // You get 1 tick to safe spot...
                nextActionTick = client.getTickCount() + 1;
            }
        }
    }

    @Override
    public void reset() {
        this.lastInteractTick = -1;
        this.nextActionTick = -1;

    }

    private Set<WorldPoint> getHazardTiles() {
        Set<WorldPoint> toReturn = new HashSet<>();
        for (GraphicsObject graphicsObject : client.getGraphicsObjects()) {
            if (graphicsObject.getId() == MOVE_TILE) {
                toReturn.add(WorldPoint.fromLocal(client, graphicsObject.getLocation()));
            }
        }

        return toReturn;
    }

    private int lastAnimationTick;

    @Override
    public boolean takeStep() {
        if (!config.redX()) return false;

        NPC redXNpc = findNearestNpc();
        if (redXNpc == null) return false;

        Set<WorldPoint> hazardTiles = getHazardTiles();
        Player local = Players.getLocal();
        boolean moveOut = false;

        if (client.getTickCount() != nextActionTick) {
            moveOut = false;
        } else {
            moveOut = true;
        }

        if (moveOut) {
            WorldPoint target = redXNpc.getWorldArea().getCenter();
            // Only the diagonal tiles around the centre are considered
            WorldPoint newDest = target.createWorldArea(1).toWorldPointList().stream()
                    .filter(wp -> Math.abs(wp.getWorldX() - target.getWorldX()) == 1 && Math.abs(wp.getWorldY() - target.getWorldY()) == 1)
                    .filter(Reachable::isWalkable)
                    .filter(wp -> !hazardTiles.contains(wp))
                    .min(Comparator.comparingInt(wp -> wp.distanceTo(local)))
                    .orElse(null);

            if (!Movement.isRunEnabled()) {
                Movement.toggleRun();
            }

            Movement.setDestination(newDest);
            return true;
        }

        if (redXNpc.getAnimation() == 9743) {
            if (nextActionTick < client.getTickCount() && !redXNpc.getWorldArea().contains(local)) {
                // R U N
                lastAnimationTick = client.getTickCount();

                final int hit = getProgressTier() == 3 ? 2 : 4;

                nextActionTick = client.getTickCount() + hit;
            }
        }

        if (client.getTickCount() - lastInteractTick == 0 && getProgressTier() != 3) {
            // Not safe...
            if (!Movement.isRunEnabled()) {
                Movement.toggleRun();
            }

            WorldPoint p1 = toWorldPoint(new Point(22, 36));
            WorldPoint p2 = toWorldPoint(new Point(22, 28));

            WorldPoint local2D = local.getWorldLocation();

            if (p1.distanceTo2DHypotenuse(local2D) > p2.distanceTo2DHypotenuse(local2D)) {
                p1 = p2;
            }

            if (hazardTiles.contains(p1)) {
                return true;
            }

            Movement.setDestination(p1);
            return true;
        }

        if (local.getInteracting() == redXNpc) return true;

        prepareAttack();

        if (redXNpc.getWorldArea().contains(local)) {
            if (Movement.isRunEnabled() && redXNpc.getId() != 11780) {
                Movement.toggleRun();
                lastInteractTick = client.getTickCount() + 3;
                redXNpc.interact(strings[1]);
            }
        }

        if (client.getTickCount() - lastInteractTick > 6) {
            redXNpc.interact(strings[2]);
        }
        return true;
    }

    private static final int MOVE_TILE = 2250;
    private static final int RED_X_HIT = 1103;
    private static final int RED_X_MOVE = 1448;

    @Inject
    protected RedXCycleTask(Client client, GearSwapper gearSwapper, TOAConfig toaConfig) {
        super(client, gearSwapper, toaConfig);
    }

    @Override
    public boolean interactNearestObject() {
        reset();
        return super.interactNearestObject();
    }

    // Encoded string table, decoded once when the class is loaded
    private static String[] strings;

    static {
        initStringTable();
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (event.getMessage().contains(strings[0])) {
            reset();
        }
    }

    private static String desDecrypt(String message, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStringTable() {
        strings = new String[3];
        strings[0] = desDecrypt("", "");
        strings[1] = xorDecode("", "");
        strings[2] = desDecrypt("", "");
    }

    private static String xorDecode(String base64Message, String key) {
        base64Message = new String(Base64.getDecoder().decode(base64Message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChar = key.toCharArray();
        int m = 0;
        for (char c : base64Message.toCharArray()) {
            builder.append((char) (c ^ keyChar[m % keyChar.length]));
            ++m;
        }
        return String.valueOf(builder);
    }
}
