package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.BoostingPotion;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Doing boulder dash",
        priority = 100,
        blocking = true,
        register = true
)
public class BoulderDashTask extends AbstractToaTask
{
    private static final Point[] BOULDER_POINTS = new Point[7];
    private static final int[] boulderNpcIds = new int[2];
    static
    {
        BOULDER_POINTS[0] = new Point(28, 32);
        BOULDER_POINTS[1] = new Point(30, 32);
        BOULDER_POINTS[2] = new Point(32, 34);
        BOULDER_POINTS[3] = new Point(32, 32);
        BOULDER_POINTS[4] = new Point(32, 30);
        BOULDER_POINTS[5] = new Point(40, 29);
        BOULDER_POINTS[6] = new Point(40, 35);
        boulderNpcIds[0] = 11782;
        boulderNpcIds[1] = 11783;
    }

    private static final int boulderAnimationId = 9749;
    private static final int boulderNpcId = 11783;

    private final SquireAutoTOA autoToa;

    private int pendingTicks = 0; // Ticks to wait after interacting with a boulder
    private final Set<NPC> ignoredNpcs = new HashSet<>();
    private boolean movingEast = false;
    private int lastAnimationTick;
    private static String[] decodedStrings;
    private int lastProgressTier = 0;

    @Inject
    protected BoulderDashTask(final Client client, final GearSwapper gearSwapper, final TOAConfig config, final SquireAutoTOA autoToa)
    {
        super(client, gearSwapper, config);
        pendingTicks = 0;
        this.autoToa = autoToa;
    }

    @Override
    public boolean takeStep()
    {
        final NPC nearestNpc = findNearestNpc();

        if (isNull(nearestNpc))
        {
            reset();
            return false;
        }

        drinkRangingPotion();

        if (isPositive(pendingTicks))
        {
            pendingTicks -= 1;
            if (!isNotNull(targetNpc) || lessThan(targetNpc.distanceTo(Players.getLocal()), 4))
            {
                return true;
            }
        }

        if ((equalInts(lastProgressTier, 2) && !notEqualInts(getProgressTier(), 3))
                || (equalInts(lastProgressTier, 1) && equalInts(getProgressTier(), 2)))
        {
            movingEast = true;
        }

        final WorldPoint worldLocation = Players.getLocal().getWorldLocation();

        lastProgressTier = getProgressTier();

        // Walk to the closer of the two western spots
        if (isNonZero(movingEast ? 1 : 0) && notEqualInts(nearestNpc.getId(), 11780))
        {
            if (isZero(Movement.isRunEnabled() ? 1 : 0))
            {
                Movement.toggleRun();
            }

            WorldPoint westSpot = toWorldPoint(new Point(22, 29));
            WorldPoint otherWestSpot = toWorldPoint(new Point(22, 35));

            final WorldPoint playerLocation = Players.getLocal().getWorldLocation();

            if (isPositive(compareFloats(westSpot.distanceTo2DHypotenuse(playerLocation), otherWestSpot.distanceTo2DHypotenuse(playerLocation))))
            {
                westSpot = otherWestSpot;
            }

            Movement.setDestination(westSpot);

            return true;
        }

        if (equalInts(Players.getLocal().getGraphic(), 245))
        {
            movingEast = true;
        }

        if (isZero(movingEast ? 1 : 0))
        {
            return false;
        }

        if (atMost(nearestNpc.getWorldArea().getX(), worldLocation.getWorldX()) && isNonZero(config.redX() ? 1 : 0))
        {
            if (atLeast(toWorldPoint(BOULDER_POINTS[5]).getWorldX(), worldLocation.getWorldX()))
            {
                Movement.setDestination(worldLocation.dx(1));
                return true;
            }
            movingEast = false;
            return false;
        }

        prepareAttack();

        if (isZero(Movement.isRunEnabled() ? 1 : 0))
        {
            Movement.toggleRun();
        }

        final List<NPC> npcsInRow = getNpcsInRow();

        WorldPoint rowStart = toWorldPoint(BOULDER_POINTS[0]);

        if (greaterThan(rowStart.getWorldX(), worldLocation.getWorldX()))
        {
            Movement.setDestination(rowStart);
            return true;
        }

        final List<WorldPoint> rowEndPoints = List.of(
                toWorldPoint(BOULDER_POINTS[3]),
                toWorldPoint(BOULDER_POINTS[2]),
                toWorldPoint(BOULDER_POINTS[4])
        );

        final List<WorldPoint> rowFirstPoints = List.of(
                toWorldPoint(BOULDER_POINTS[5]),
                toWorldPoint(BOULDER_POINTS[6])
        );

        final int boulderAmount = NPCs.getAll(boulderNpcIds).size();

        if (isNonZero(npcsInRow.isEmpty() ? 1 : 0))
        {
            WorldPoint actualTarget = toWorldPoint(BOULDER_POINTS[1]);

            // With all boulders present, or while standing inside the last target's area, pick the closer edge spot
            if (!notEqualInts(boulderAmount, 8) || (isNotNull(targetNpc) && isNonZero(targetNpc.getWorldArea().contains(worldLocation) ? 1 : 0) && greaterThan(boulderAmount, 5)))
            {
                actualTarget = rowFirstPoints.stream()
                        .min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(worldLocation)))
                        .orElse(null);
            }

            if (greaterThan(actualTarget.getWorldX(), worldLocation.getWorldX()))
            {
                Movement.setDestination(actualTarget);
            }

            return true;
        }

        final NPC target = npcsInRow.stream()
                .filter(npc -> equalInts(npc.getId(), boulderNpcId) && isZero(npc.isDead() ? 1 : 0))
                .filter(npc -> isZero(ignoredNpcs.contains(npc) ? 1 : 0))
                .filter(npc -> differentObject(npc, targetNpc))
                .findFirst()
                .orElse(null);

        if (isNull(target))
        {
            WorldPoint closestRightSpot = toWorldPoint(BOULDER_POINTS[3]);
            WorldPoint thirdSpot = toWorldPoint(BOULDER_POINTS[2]);
            WorldPoint secondSpot = toWorldPoint(BOULDER_POINTS[4]);

            if (isNull(targetNpc))
            {
                return false;
            }

            final WorldArea targetArea = targetNpc.getWorldArea();

            // Find the closest right side spot to the last target
            closestRightSpot = Stream.of(closestRightSpot, thirdSpot, secondSpot)
                    .min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(targetArea.getCenter())))
                    .orElse(null);

            // All row end spots are at or behind us
            if (isNonZero(rowEndPoints.stream().allMatch(p -> atMost(p.getWorldX(), worldLocation.getWorldX())) ? 1 : 0))
            {
                // Standing on a row end spot: step one tile further
                if (isNonZero(rowEndPoints.contains(worldLocation) ? 1 : 0))
                {
                    closestRightSpot = worldLocation.dx(1);
                }
                else if (isNonZero(targetArea.contains(worldLocation) ? 1 : 0) && greaterThan(boulderAmount, 5))
                {
                    closestRightSpot = rowFirstPoints.stream()
                            .min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(worldLocation)))
                            .orElse(null);
                }
                else if (greaterThan(Math.abs(targetArea.getCenter().getWorldY() - worldLocation.getWorldY()), 1))
                {
                    closestRightSpot = new WorldPoint(worldLocation.getWorldX()+2, targetArea.getCenter().getWorldY(), client.getPlane());
                }
                else if (atMost(boulderAmount, 5))
                {
                    return true;
                }
                else
                {
                    closestRightSpot = targetArea.getCenter();
                }
            }

            Movement.setDestination(closestRightSpot);

            return true;
        }

        target.interact(decodedStrings[0]);

        if (isNonZero(Equipment.contains(item -> item.getName().contains(decodedStrings[3])) ? 1 : 0))
        {
            pendingTicks = 1;
        }

        targetNpc = target;

        return true;
    }

    private static int compareFloats(float left, float right) {
        return left > right ? 1 : left == right ? 0 : -1;
    }

    private void drinkRangingPotion()
    {
        final Item potion = Inventory.getFirst(item ->
                item.getName().toLowerCase().contains(decodedStrings[2]));

        if (isNull(potion))
        {
            return;
        }

        final int rangeBoost = BoostingPotion.RANGING_POTION.getBoostAmount(Skill.RANGED);

        if (greaterThan(Skills.getBoostedLevel(Skill.RANGED), Skills.getLevel(Skill.RANGED) + rangeBoost - 3))
        {
            return;
        }

        potion.interact(decodedStrings[1]);
    }

    @Override
    public void reset()
    {
        targetNpc = null;
        ignoredNpcs.clear();
        movingEast = false;
        pendingTicks = 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private List<NPC> getNpcsInRow()
    {
        final List<NPC> npcs = NPCs.getAll(boulderNpcIds);
        final int worldX = Players.getLocal().getWorldX();
        int leastX = worldX;

        for (final NPC npc : npcs)
        {
            if (!atLeast(npc.getWorldLocation().getX(), worldX))
            {
                continue;
            }

            if (!isNonZero(NPCs.getAll(otherNpc -> equalInts(otherNpc.getId(), npc.getId()) &&
                    notEqualInts(otherNpc.getWorldLocation().getX(), npc.getWorldLocation().getX()) &&
                    lessThan(otherNpc.getWorldArea().getX() + otherNpc.getWorldArea().getWidth(), npc.getWorldLocation().getX()) && atLeast(otherNpc.getWorldArea().getX(), worldX)).isEmpty() ? 1 : 0))
            {
                continue;
            }

            leastX = npc.getWorldLocation().getX();
            break;
        }

        final int rowX = leastX;
        return npcs.stream()
                .filter(npc -> equalInts(npc.getWorldLocation().getX(), rowX))
                .collect(Collectors.toList());
    }

    private static void initStrings()
    {
        decodedStrings = new String[4];
        decodedStrings[0] = decodeXor("", "");
        decodedStrings[1] = decryptDes("", "");
        decodedStrings[2] = decodeXor("", "");
        decodedStrings[3] = decryptWithHashedKey("", "");
    }

    private static String decodeXor(String base64, String salt)
    {
        base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key = salt.toCharArray();
        int k = 0;
        char[] arr = base64.toCharArray();
        int len = arr.length;
        int i = 0;
        while (lessThan(i, len))
        {
            char ch = arr[i];
            sb.append((char) (ch ^ key[k % key.length]));
            k++;
            i++;
        }
        return sb.toString();
    }

    private static boolean equalInts(int left, int right) {
        return left == right;
    }

    private static boolean atLeast(int a, int b) {
        return a >= b;
    }

    private static boolean greaterThan(int left, int right) {
        return left > right;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup()
    {
        return config.babaBoulderAttackStyle();
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    @Subscribe
    public void onStatChanged(StatChanged event) {
        if (isNotNull(this.targetNpc)) {
            this.ignoredNpcs.add(this.targetNpc);
        }

    }

    private static boolean sameObject(Object left, Object right) {
        return left == right;
    }

    private static String decryptWithHashedKey(String value, String key) {
        try {
            SecretKeySpec hashedKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, hashedKey);
            byte[] eb = Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8));
            byte[] da = cipher.doFinal(eb);
            return new String(da, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean differentObject(Object left, Object right) {
        return left != right;
    }

    private NPC targetNpc;

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        if (sameObject(event.getActor(), this.findNearestNpc()) && equalInts(event.getActor().getAnimation(), boulderAnimationId)) {
            this.lastAnimationTick = Static.getClient().getTickCount();
        }

    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static String decryptDes(String value, String key) {
        try {
            SecretKeySpec hashedKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, hashedKey);
            byte[] eb = Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8));
            byte[] da = cipher.doFinal(eb);
            return new String(da, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean atMost(int left, int right) {
        return left <= right;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    @Override
    public boolean needsSetup()
    {
        return true;
    }

    private static boolean notEqualInts(int left, int right) {
        return left != right;
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    static {
        initStrings();
    }
}
