package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging lightning", priority = 50, blocking = true, register = true)
public class DodgeLightningTask extends ToaWardenTask {
  private int lastMoveTick;
  @Inject private GraphicsTracker graphicsTracker;
  @Inject private Delay sleeper;
  private final Map<GraphicsObject, Integer> expiryTicks = new HashMap<>();
  private static final int ID_SAFE;
  private static final int ID_BOLT;
  private static final int FRAME_MIN;
  private static final int FRAME_MAX;
  private static final Point anchorPoint;
  private static String[] stringTable;
  private static int[] intTable;

  @Inject
  protected DodgeLightningTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
    super(client, gearSwapper, config);
  }

  @Subscribe
  public void onGraphicsObjectCreated(GraphicsObjectCreated evt) {
    GraphicsObject obj = evt.getGraphicsObject();
    expiryTicks.values().removeIf(tick -> isLess(tick, client.getTickCount()));
    if (isEqual(obj.getId(), ID_BOLT)) {
      expiryTicks.put(obj, client.getTickCount() + intTable[7]);
    } else {
      expiryTicks.put(obj, client.getTickCount() + intTable[8]);
    }
  }

  @Override
  public boolean execute() {
    if (isZero(isNpcInAnimation() ? 1 : 0)) {
      return intTable[0] != 0;
    }
    Set<WorldPoint> boltTiles = new HashSet<WorldPoint>();
    Set<WorldPoint> safeTiles = new HashSet<WorldPoint>();
    Map<WorldPoint, GraphicsObject> worldPointFrameMap = new HashMap<WorldPoint, GraphicsObject>();
    Iterator<GraphicsObject> iterator = client.getGraphicsObjects().iterator();
    while (isNonZero(iterator.hasNext() ? 1 : 0)) {
      GraphicsObject current = iterator.next();
      WorldPoint wp = WorldPoint.fromLocal(client, current.getLocation());
      if (isEqual(current.getId(), ID_SAFE)) {
        safeTiles.add(wp);
        continue;
      }
      if (isEqual(current.getId(), ID_BOLT) && isGreater(current.getFrame(), FRAME_MIN)) {
        boltTiles.add(wp);
      }
      if (isEqual(current.getId(), ID_BOLT)) {
        continue;
      }
      if (isLess(current.getFrame(), FRAME_MAX)) {
        worldPointFrameMap.put(wp, current);
      }
    }
    WorldPoint playerPos = Players.getLocal().getWorldLocation();
    Comparator<WorldPoint> safetyComp = Comparator.comparingDouble((WorldPoint wp) -> this.getDangerFrames(worldPointFrameMap, wp)).thenComparingDouble(wp -> wp.distanceToHypotenuse(this.getNearestNpc().getWorldArea().getCenter()));
    WorldPoint best = playerPos.createWorldArea(intTable[5]).toWorldPointList().stream().filter(pos -> {
      if (isZero(boltTiles.contains(pos) ? 1 : 0)) {
        return intTable[6] != 0;
      }
      return intTable[0] != 0;
    }).filter(pos -> {
      if (isEqual(toWorldPoint(anchorPoint).getWorldY(), pos.getWorldY())) {
        return intTable[6] != 0;
      }
      return intTable[0] != 0;
    }).filter(Reachable::isWalkable).min(safetyComp).orElse(null);
    int playerDangerFrames = this.getDangerFrames(worldPointFrameMap, playerPos);
    if (isZero(boltTiles.contains(playerPos) ? 1 : 0) && isAtMost(playerDangerFrames, FRAME_MIN)) {
      Log.info(stringTable[intTable[0]]);
      return intTable[0] != 0;
    }
    if (isNull(best)) {
      if (isZero(boltTiles.contains(playerPos) ? 1 : 0)) {
        Log.info(stringTable[intTable[6]]);
        return intTable[0] != 0;
      }
      Log.info(stringTable[intTable[5]]);
      // Second pass: any other reachable tile on the anchor row that is not hit by a bolt
      best = playerPos.createWorldArea(intTable[5]).toWorldPointList().stream().filter(pos -> {
        if (isZero(pos.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
          return intTable[6] != 0;
        }
        return intTable[0] != 0;
      }).filter(pos -> {
        if (isZero(boltTiles.contains(pos) ? 1 : 0)) {
          return intTable[6] != 0;
        }
        return intTable[0] != 0;
      }).filter(pos -> {
        if (isEqual(toWorldPoint(anchorPoint).getWorldY(), pos.getWorldY())) {
          return intTable[6] != 0;
        }
        return intTable[0] != 0;
      }).filter(Reachable::isWalkable).min(safetyComp).orElse(null);
      if (isNull(best)) {
        Log.info(stringTable[intTable[7]]);
        return intTable[0] != 0;
      }
    }
    if (isNonZero(best.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
      Log.info(stringTable[intTable[3]]);
      if (isGreater(playerDangerFrames, intTable[8])) {
        return intTable[6] != 0;
      }
      return intTable[0] != 0;
    }
    Movement.setDestination(best);
    this.lastMoveTick = client.getTickCount();
    return intTable[6] != 0;
  }

  private int getFrameAt(Map<WorldPoint, GraphicsObject> frames, WorldPoint tile) {
    return Optional.ofNullable(frames.get(tile)).map(GraphicsObject::getFrame).orElse(intTable[10]);
  }

  private boolean isDangerous(Map<WorldPoint, GraphicsObject> frames, WorldPoint tile) {
    if (isLess(this.getDangerFrames(frames, tile), intTable[3])) {
      return intTable[6] != 0;
    }
    return intTable[0] != 0;
  }

  private int getDangerFrames(Map<WorldPoint, GraphicsObject> frames, WorldPoint tile) {
    int isAtLocal = tile.equals(Players.getLocal().getWorldLocation()) ? 1 : 0;
    int frame = this.getFrameAt(frames, tile);
    if (isZero(isAtLocal) && isAtLeast(frame, intTable[9])) {
      return intTable[10];
    }
    return frame;
  }

  static {
    DodgeLightningTask.initIntTable();
    DodgeLightningTask.initStringTable();
    ID_BOLT = DodgeLightningTask.intTable[2];
    FRAME_MAX = DodgeLightningTask.intTable[4];
    FRAME_MIN = DodgeLightningTask.intTable[3];
    ID_SAFE = DodgeLightningTask.intTable[1];
    anchorPoint = new Point(DodgeLightningTask.intTable[11], DodgeLightningTask.intTable[12]);
  }

  private static boolean isAtLeast(int left, int right) {
    return left >= right;
  }

  // Builds the table of constants used throughout this class
  private static void initIntTable() {
    intTable = new int[15];
    DodgeLightningTask.intTable[0] = (0x18 ^ 0x36) & ~(0x28 ^ 0x16);
    DodgeLightningTask.intTable[1] = -(~0x1a80 & 0x7bcb) & (~0x1600 & 0x7fdf);
    DodgeLightningTask.intTable[2] = -(~0x28da & 0x6fff) & (~0x2000 & 0x6fef);
    DodgeLightningTask.intTable[3] = 107 + 0 - 27 + 101 ^ 133 + 173 - 256 + 127;
    DodgeLightningTask.intTable[4] = 0x68 ^ 0x65;
    DodgeLightningTask.intTable[5] = "  ".length();
    DodgeLightningTask.intTable[6] = " ".length();
    DodgeLightningTask.intTable[7] = "   ".length();
    DodgeLightningTask.intTable[8] = 0x50 ^ 0x56;
    DodgeLightningTask.intTable[9] = 0x8C ^ 0x86;
    DodgeLightningTask.intTable[10] = -" ".length();
    DodgeLightningTask.intTable[11] = 0x80 ^ 0x9F;
    DodgeLightningTask.intTable[12] = 78 + 79 - -2 + 12 ^ 47 + 94 - 43 + 44;
    DodgeLightningTask.intTable[13] = 0xAB ^ 0x8B ^ (0x34 ^ 0x11);
    DodgeLightningTask.intTable[14] = 0xAD ^ 0xA5;
  }

  private static void initStringTable() {
    stringTable = new String[DodgeLightningTask.intTable[13]];
    DodgeLightningTask.stringTable[DodgeLightningTask.intTable[0]] = DodgeLightningTask.decodeCipher("", "");
    DodgeLightningTask.stringTable[DodgeLightningTask.intTable[6]] = DodgeLightningTask.decodeCipher("", "");
    DodgeLightningTask.stringTable[DodgeLightningTask.intTable[5]] = DodgeLightningTask.decodeXor("", "");
    DodgeLightningTask.stringTable[DodgeLightningTask.intTable[7]] = DodgeLightningTask.decodeDes("", "");
    DodgeLightningTask.stringTable[DodgeLightningTask.intTable[3]] = DodgeLightningTask.decodeXor("", "");
  }

  // Decrypts a Base64 string with a DES key derived from the digest of the given key
  private static String decodeDes(String encoded, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), DodgeLightningTask.intTable[14]), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(DodgeLightningTask.intTable[5], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static boolean isNull(Object value) {
    return value == null;
  }

  private static boolean isLess(int left, int right) {
    return left < right;
  }

  private static boolean isAtMost(int left, int right) {
    return left <= right;
  }

  private static boolean isNonZero(int value) {
    return value != 0;
  }

  private static boolean isGreater(int left, int right) {
    return left > right;
  }

  private static boolean isZero(int value) {
    return value == 0;
  }

  private static boolean isEqual(int left, int right) {
    return left == right;
  }

  // Decodes a Base64 string and XORs it with the repeating key
  private static String decodeXor(String encoded, String key) {
    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder builder = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int keyIndex = DodgeLightningTask.intTable[0];
    char[] encodedChars = encoded.toCharArray();
    int length = encodedChars.length;
    int index = DodgeLightningTask.intTable[0];
    while (isLess(index, length)) {
      char c = encodedChars[index];
      builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
      ++keyIndex;
      ++index;
    }
    return String.valueOf(builder);
  }

  // Decrypts a Base64 string with a key made from the digest of the given key
  private static String decodeCipher(String encoded, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(DodgeLightningTask.intTable[5], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
