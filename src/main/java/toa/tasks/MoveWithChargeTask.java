package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Moving to right spot with charging",
        priority = 100,
        register = true
)
public class MoveWithChargeTask extends TobInteractionTask {
    private static final int targetObjectId = 45750;

    private boolean charging = false;

    private static final Point chargeSpot = new Point(34, 35);
    private static final Point defaultSpot = new Point(34, 34);

    // Strings are stored encrypted and decrypted when the class loads
    private static final String[] strings = new String[]{
            decrypt("h8td87g/7iw=", "ahSbg"),
            decrypt("/pllNfDnR0I=", "bxeZp")
    };

    @Inject
    protected MoveWithChargeTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean needsSetup() {
        return false;
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {
        if (event.getGameObject().getId() == targetObjectId)
            charging = true;
    }

    @Subscribe
    public void onActorDeath(ActorDeath e) {
        if (e.getActor().equals(Players.getLocal()))
            charging = false;
    }

    @Override
    public void reset() {
        charging = false;
    }

    @Override
    public boolean execute() {

        WorldPoint destinationSpot = toWorldPoint(defaultSpot);

        if (!charging && Players.getLocal().getWorldLocation().equals(destinationSpot))
            return false;

        if (charging) {
            WorldPoint chargePoint = toWorldPoint(MoveWithChargeTask.chargeSpot);

            if (Players.getLocal().getWorldLocation().equals(chargePoint)) {
                return false;
            }

            Movement.setDestination(chargePoint);
            return true;
        }

        Movement.setDestination(destinationSpot);

        return true;
    }

    @Override
    public boolean hasNearbyNpc() {
        return true;
    }

    // Under way while its NPC is there
    @Override
    public boolean isRoomActive() {
        return NPCs.getNearest(npc -> npc.getName().contains(strings[0]) && npc.hasAction(strings[1])) != null;
    }
}
