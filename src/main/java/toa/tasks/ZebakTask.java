/*
 * Automates one boss room: it recognises the room by region and target NPC ids, and it tells the
 * current phase from which helper NPCs are nearby. It handles entry through dialog, a barricade
 * object or the boss NPC. It also picks standing tiles away from poison objects and the target's
 * footprint. execute() asks getPhase() on every call and runs the subclass's takeStep() only when
 * the phase matches the phase the subclass was built for, or always when no phase was given. All
 * NPC, object, projectile ids and strings are static and filled once by the static initializer
 * from the constants table.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

/**
 * Subclasses supply takeStep(); one subclass instance can be bound to a single BossAction through
 * the four-argument constructor.
 */
public abstract class ZebakTask extends BaseTask {
    private static final int entryNpcIdA;
    private static final int meleeAttackId;
    /**
     * Ten entries filled by initStrings(); index 9 is written through constants[17].
     */
    private static String[] strings;
    protected static final int boulderNpcId;
    protected static final int waveNpcId;
    /**
     * Twenty-nine ints filled by initIntConstants(). Slots holding 0 to 10 serve as array indices
     * and lengths, and the rest are ids.
     */
    private static int[] constants;
    private static final int projectileId;
    /**
     * A null value means execute() runs takeStep() in every phase.
     */
    private final BossAction fixedPhase;
    private static final int splatProjectileId;
    private static final int bloodCloudNpcId;
    private static final int[] poisonObjectIds;
    private static final int entryNpcIdB;
    private static final int[] targetNpcIds;
    private static final int regionId;

    protected ZebakTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
        this.fixedPhase = null;
    }

    protected ZebakTask(Client client, GearSwapper gearSwapper, TOAConfig config, BossAction fixedPhase) {
        super(client, gearSwapper, config);
        this.fixedPhase = fixedPhase;
    }

    public boolean isNotAttackPhase() {
        return isNotSame(this.getPhase(), BossAction.ATTACK);
    }

    @Override
    public boolean execute() {
        // When fixedPhase is null the second test fails, so the step always runs. For example,
        // fixedPhase WAVE while getPhase() gives ATTACK returns false without acting.
        if (isNotSame(this.getPhase(), this.fixedPhase) && isNotNull(this.fixedPhase)) {
            return false;
        }
        return this.takeStep();
    }

    @Override
    public boolean isRoomActive() {
        // targetNpcIds holds two ids, so the room counts as active when BaseTask's target id
        // equals either one.
        for (final int id : ZebakTask.targetNpcIds) {
            if (isEqual(this.getTargetNpcId(), id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getRegionId() {
        return ZebakTask.regionId;
    }

    @Override
    public boolean hasNearbyNpc() {
        // True when either of the two entry NPC ids is near, found through a single nearest
        // lookup.
        return isNotNull(NPCs.getNearest(ZebakTask.entryNpcIdA, ZebakTask.entryNpcIdB));
    }

    // Nearest NPC that is either the blood cloud id or carries the looked-up name, and is still alive
    public NPC getBloodCloud() {
        // !isNotEqual is plain id equality, and the dead check applies to both the id match and
        // the name match.
        return NPCs.getNearest(npc -> (!isNotEqual(npc.getId(), ZebakTask.bloodCloudNpcId)
                || npc.getName().equals(ZebakTask.strings[9])) && !npc.isDead());
    }

    // Whether the player can hit the NPC from where it stands: beside it for melee, else when it can be reached
    public boolean shouldAttack(final NPC npc, final boolean melee) {
        final WorldPoint local = Players.getLocal().getWorldLocation();
        return melee ? npc.getWorldArea().isInMeleeDistance(local) : Reachable.isInteractable(npc);
    }

    // How far from the room's attack tile the player still attacks
    public int getMaxDistance() {
        return 2;
    }

    public WorldPoint findPathTile(final WorldPoint currentLocation, final WorldPoint destinationLocation, final Predicate<WorldPoint> pathFilter) {
        // Ranks candidate tiles by straight distance to the destination, so of two valid tiles 1
        // and 3 away from it, the 1-away tile wins.
        return this.findReachableTile(currentLocation, destinationLocation, pathFilter, Comparator.comparingInt(from -> from.distanceTo(destinationLocation)));
    }

    public WorldPoint findReachableTile(final WorldPoint currentLocation, final WorldPoint destinationLocation, final Predicate<WorldPoint> pathFilter, final Comparator<WorldPoint> comparator) {
        // Fetched once so that every filter below tests against the same object snapshot.
        final List<TileObject> objectsOnField = this.getTargetObjects();
        // offset(2) widens the 1x1 area by two tiles on each side, giving a 5x5 square of 25
        // candidate tiles centred on the player.
        final WorldArea walkingField = currentLocation.toWorldArea().offset(2);
        // If the destination itself holds a poison object, the search is skipped and the
        // destination is returned unchanged.
        if (isTrue(this.listContainsPoint(objectsOnField, destinationLocation) ? 1 : 0)) {
            return destinationLocation;
        }
        final NPC targetNpc = this.getNearestTargetNpc();
        // Without a target NPC there is no footprint to keep clear of, so the destination is
        // returned as is.
        if (isNull(targetNpc)) {
            return destinationLocation;
        }
        final WorldArea targetFootprint = targetNpc.getWorldArea();
        // Candidates must be free of objects, not the current tile, walkable, not in melee reach
        // of the target and more than one tile from it. Every tile on the path to them must also
        // pass pathFilter. A tile diagonal to the footprint has distance 1 and is dropped even
        // though it is not in melee distance. When no tile survives, the destination is the
        // fallback.
        return walkingField.toWorldPointList().stream()
                .filter(tile -> isZero(listContainsPoint(objectsOnField, tile) ? 1 : 0))
                .filter(tile -> isZero(tile.equals(currentLocation) ? 1 : 0))
                .filter(Reachable::isWalkable)
                .filter(tile -> isZero(targetFootprint.isInMeleeDistance(tile) ? 1 : 0))
                .filter(tile -> isGreaterThan(targetFootprint.distanceTo2D(tile), 1))
                .filter(tile -> currentLocation.pathTo(client, tile).stream().allMatch(pathFilter))
                .min(comparator)
                .orElse(destinationLocation);
    }

    @Override
    public boolean interactNearestObject() {
        // Finds the nearest object by the name in strings[0] and uses action strings[1]. A false
        // return tells the caller nothing was done.
        final TileObject object = TileObjects.getNearest(ZebakTask.strings[0]);
        if (isNull(object)) {
            return false;
        }
        object.interact(ZebakTask.strings[1]);
        return true;
    }

    @Override
    public boolean handleNpcInteraction() {
        // The base class's handling takes priority, and each call performs at most one action.
        if (isTrue(super.handleNpcInteraction() ? 1 : 0)) {
            return true;
        }
        // An open dialog that can continue is advanced first, before any boss or barricade lookup.
        if (isTrue(Dialog.isOpen() ? 1 : 0) && isTrue(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return true;
        }
        // The boss is matched under either of two names.
        final NPC bossNpc = NPCs.getNearest(ZebakTask.strings[2], ZebakTask.strings[3]);
        if (isNull(bossNpc)) {
            return false;
        }
        // When the boss cannot be reached, the barricade object is used instead. The result is
        // false only if neither the boss is reachable nor the barricade is found.
        if (isZero(Reachable.isInteractable(bossNpc) ? 1 : 0)) {
            final TileObject barricadeObject = TileObjects.getNearest(ZebakTask.strings[4]);
            if (isNull(barricadeObject)) {
                return false;
            }
            barricadeObject.interact(ZebakTask.strings[5]);
            return true;
        } else {
            // RoomState is reset each time the boss is reachable, before the interaction is sent.
            RoomState.reset();
            // If the boss offers action strings[6], the interaction uses strings[7]; otherwise it
            // uses strings[8].
            if (isTrue(bossNpc.hasAction(ZebakTask.strings[6]) ? 1 : 0)) {
                bossNpc.interact(ZebakTask.strings[7]);
                return true;
            }
            bossNpc.interact(ZebakTask.strings[8]);
            return true;
        }
    }

    public List<WorldPoint> getIncomingProjectileTiles() {
        final List<WorldPoint> incomingTiles = new ArrayList<WorldPoint>();
        for (final Projectile projectile : this.getProjectiles()) {
            final LocalPoint targetLocalPoint = projectile.getTarget();
            // Projectiles without a target point are skipped, since no tile can be derived from
            // them.
            if (isNull(targetLocalPoint)) {
                continue;
            }
            final WorldPoint targetPoint = WorldPoint.fromLocal(client, targetLocalPoint);
            // A splat projectile marks the 5x5 block around its target, which is 25 tiles, while
            // any other projectile marks only its target tile. Overlapping blocks add the same
            // tile more than once, because the list is not deduplicated.
            if (isEqual(projectile.getId(), ZebakTask.splatProjectileId)) {
                incomingTiles.addAll(targetPoint.toWorldArea().offset(2).toWorldPointList());
            } else {
                incomingTiles.add(targetPoint);
            }
        }
        return incomingTiles;
    }

    public List<NPC> getNearbyNpcs() {
        return NPCs.getAll(ZebakTask.waveNpcId);
    }

    public List<Projectile> getProjectiles() {
        // Covers both tracked projectile ids, which are the only two kinds
        // getIncomingProjectileTiles() distinguishes.
        return Projectiles.getAll(ZebakTask.splatProjectileId, ZebakTask.projectileId);
    }

    public NPC getNearestTargetNpc() {
        return NPCs.getNearest(ZebakTask.targetNpcIds);
    }

    public List<TileObject> getTargetObjects() {
        // Eight slots, with constants[21] stored twice, so seven distinct ids are matched.
        return TileObjects.getAll(ZebakTask.poisonObjectIds);
    }

    public WorldPoint findNearestTile(final WorldPoint currentLocation, final WorldPoint destinationLocation) {
        // An always-true filter accepts every path, so only the tile rules in findReachableTile()
        // apply.
        return this.findPathTile(currentLocation, destinationLocation, tile -> true);
    }

    public boolean hasObjectAt(final WorldPoint currentLocation) {
        // Matching is exact WorldPoint equality, including plane. The object list is fetched again
        // on every call.
        return this.getTargetObjects().stream().anyMatch(object -> object.getWorldLocation().equals(currentLocation));
    }

    public boolean listContainsPoint(final List<TileObject> list, final WorldPoint point) {
        return list.stream().anyMatch(object -> object.getWorldLocation().equals(point));
    }

    public boolean isInAttackRange(final WorldPoint currentLocation) {
        final NPC targetNpc = this.getNearestTargetNpc();
        if (isNull(targetNpc)) {
            // With no target NPC, the only requirement is that no poison object sits on the tile.
            return isZero(this.hasObjectAt(currentLocation) ? 1 : 0);
        }
        final WorldArea targetFootprint = targetNpc.getWorldArea();
        // Applies the same three tile rules as findReachableTile(). A tile two squares from the
        // footprint with no object passes, and a tile diagonally touching it fails.
        return isZero(this.hasObjectAt(currentLocation) ? 1 : 0)
                && isZero(targetFootprint.isInMeleeDistance(currentLocation) ? 1 : 0)
                && isGreaterThan(targetFootprint.distanceTo2D(currentLocation), 1);
    }

    /**
     * Returns the value of execute() and is called only when the phase matches fixedPhase or
     * fixedPhase is null.
     */
    public abstract boolean takeStep();

    private static String decryptDesString(final String data, final String keyString) {
        try {
            // The key is the first 8 bytes of the digest of keyString, which matches the 8-byte
            // key length DES requires.
            final byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), 8);
            final SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE. The input is Base64-decoded before decryption.
            cipher.init(2, key);
            final byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure is printed and yields null, so the matching strings slot holds null.
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs it with the key repeated over its length
    private static String decodeXorString(final String input, final String key) {
        // The bytes are decoded as UTF-8 before the XOR, so the XOR works on chars, not raw bytes.
        final String decodedBase64 = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder encryptedMessage = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        final char[] messageChars = decodedBase64.toCharArray();
        int keyIndex = 0;
        for (final char messageChar : messageChars) {
            // The key wraps around with modulo its length. With a 3-char key, message char 4 uses
            // key char 1.
            encryptedMessage.append((char)(messageChar ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(encryptedMessage);
    }

    private static String decryptDesWithBlankKey(final String data, final String keyString) {
        try {
            // Unlike decryptDesString(), the whole digest becomes the key, and failures also
            // return null after printing.
            final byte[] keyBytes = MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec key = new SecretKeySpec(keyBytes, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(2, key);
            final byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Callers turn booleans into ints with cond ? 1 : 0, so isTrue means nonzero and isZero means
     * false.
     */
    private static boolean isTrue(final int value) {
        return value != 0;
    }

    private static boolean isEqual(final int arg1, final int value) {
        return arg1 == value;
    }

    private static boolean isZero(final int arg) {
        return arg == 0;
    }

    private static boolean isNotEqual(final int arg1, final int value) {
        return arg1 != value;
    }

    private static boolean isGreaterThan(final int arg1, final int value) {
        return arg1 > value;
    }

    private static boolean isNull(final Object arg) {
        return arg == null;
    }

    private static boolean isNotNull(final Object arg) {
        return arg != null;
    }

    private static boolean isNotSame(final Object obj, final Object value) {
        // This is reference comparison, which is how enum constants such as BossAction are
        // compared, and it is also null-safe.
        return obj != value;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecConfig() {
        // Gear for special attacks in this room, read from the plugin config.
        return config.specGearZebak();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        // Main gear swap set for this room, read from the same config.
        return config.gearSwapZebak();
    }

    public BossAction getPhase() {
        // The wave NPC is checked first, so WAVE wins when wave and boulder NPCs are both present.
        // ATTACK applies only when neither is near.
        if (isNotNull(NPCs.getNearest(ZebakTask.waveNpcId))) {
            return BossAction.WAVE;
        }
        if (isNotNull(NPCs.getNearest(ZebakTask.boulderNpcId))) {
            return BossAction.JUG;
        }
        return BossAction.ATTACK;
    }

    static {
        // Must run before initStrings(), which sizes its array from constants[28] and indexes it
        // with constants. Every id below also reads this table.
        initIntConstants();
        initStrings();
        meleeAttackId = ZebakTask.constants[18];
        entryNpcIdA = ZebakTask.constants[3];
        bloodCloudNpcId = ZebakTask.constants[16];
        projectileId = ZebakTask.constants[15];
        waveNpcId = ZebakTask.constants[12];
        boulderNpcId = ZebakTask.constants[14];
        regionId = ZebakTask.constants[0];
        entryNpcIdB = ZebakTask.constants[5];
        splatProjectileId = ZebakTask.constants[13];
        // targetNpcIds has constants[1] = 2 slots, at indices 0 and 1.
        final int[] array = new int[ZebakTask.constants[1]];
        array[ZebakTask.constants[2]] = ZebakTask.constants[19];
        array[ZebakTask.constants[4]] = ZebakTask.constants[20];
        targetNpcIds = array;
        // poisonObjectIds has constants[11] = 8 slots, at indices 0 to 7. Indices 0 and 6 both
        // receive constants[21].
        final int[] array2 = new int[ZebakTask.constants[11]];
        array2[ZebakTask.constants[2]] = ZebakTask.constants[21];
        array2[ZebakTask.constants[4]] = ZebakTask.constants[22];
        array2[ZebakTask.constants[1]] = ZebakTask.constants[23];
        array2[ZebakTask.constants[6]] = ZebakTask.constants[24];
        array2[ZebakTask.constants[7]] = ZebakTask.constants[25];
        array2[ZebakTask.constants[8]] = ZebakTask.constants[26];
        array2[ZebakTask.constants[9]] = ZebakTask.constants[21];
        array2[ZebakTask.constants[10]] = ZebakTask.constants[27];
        poisonObjectIds = array2;
    }

    private static void initIntConstants() {
        (constants = new int[29])[0] = 15700;
        ZebakTask.constants[1] = 2;
        ZebakTask.constants[2] = 0;
        ZebakTask.constants[3] = 11659;
        ZebakTask.constants[4] = 1;
        ZebakTask.constants[5] = 11689;
        ZebakTask.constants[6] = 3;
        ZebakTask.constants[7] = 4;
        ZebakTask.constants[8] = 5;
        ZebakTask.constants[9] = 6;
        ZebakTask.constants[10] = 7;
        ZebakTask.constants[11] = 8;
        ZebakTask.constants[12] = 11738;
        ZebakTask.constants[13] = 1555;
        ZebakTask.constants[14] = 11737;
        ZebakTask.constants[15] = 2194;
        ZebakTask.constants[16] = 11743;
        ZebakTask.constants[17] = 9;
        ZebakTask.constants[18] = 377;
        ZebakTask.constants[19] = 11730;
        ZebakTask.constants[20] = 11732;
        ZebakTask.constants[21] = 45570;
        ZebakTask.constants[22] = 45572;
        ZebakTask.constants[23] = 45573;
        ZebakTask.constants[24] = 45576;
        ZebakTask.constants[25] = 45575;
        ZebakTask.constants[26] = 45571;
        ZebakTask.constants[27] = 45574;
        ZebakTask.constants[28] = 10;
    }

    private static void initStrings() {
        // Ten slots, constants[28]. Indices 0 to 8 come from constants[2], [4], [1] and [6] to
        // [11], and index 9 comes from constants[17].
        strings = new String[ZebakTask.constants[28]];
        ZebakTask.strings[ZebakTask.constants[2]] = decodeXorString("", "");
        ZebakTask.strings[ZebakTask.constants[4]] = decodeXorString("", "");
        ZebakTask.strings[ZebakTask.constants[1]] = decryptDesWithBlankKey("", "");
        ZebakTask.strings[ZebakTask.constants[6]] = decryptDesWithBlankKey("", "");
        ZebakTask.strings[ZebakTask.constants[7]] = decryptDesWithBlankKey("", "");
        ZebakTask.strings[ZebakTask.constants[8]] = decodeXorString("", "");
        ZebakTask.strings[ZebakTask.constants[9]] = decryptDesWithBlankKey("", "");
        ZebakTask.strings[ZebakTask.constants[10]] = decodeXorString("", "");
        ZebakTask.strings[ZebakTask.constants[11]] = decryptDesWithBlankKey("", "");
        ZebakTask.strings[ZebakTask.constants[17]] = decryptDesString("", "");
    }
}
