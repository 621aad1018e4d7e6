package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging tiles", priority = 50, blocking = true)
public class DodgeTilesTask extends ToaWardenTask {
  private boolean moved;
  @Inject private Delay sleeper;
  private static final int animationRight;
  private static final int animationLeft;
  private static final int animationCenter;
  private static final Point tileLeft;
  private static final Point tileCenter;
  private static final Point tileRight;
  private static int[] constants;

  @Override
  public void reset() {
    this.moved = constants[0] != 0;
  }

  @Inject
  protected DodgeTilesTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
    super(client, gearSwapper, config);
  }

  @Override
  public boolean execute() {
    if (isNonZero(isNpcInAnimation() ? 1 : 0)) {
      return constants[0] != 0;
    }
    WorldPoint playerPos = Players.getLocal().getWorldLocation();
    WorldPoint center = this.toWorldPoint(tileCenter);
    int distance = center.distanceTo(playerPos);
    if (isZero(isNpcInAnimation() ? 1 : 0) && isZero(isPhaseActive() ? 1 : 0) && isGreater(distance, constants[1])) {
      this.sleeper.sleep(distance / constants[2]);
      Movement.setDestination(center);
      return constants[3] != 0;
    }
    if (isZero(isPhaseActive() ? 1 : 0) && !isNonZero(isNpcInAnimation() ? 1 : 0)) {
      WorldPoint safeTile = this.getDodgeTarget();
      if (isNotNull(safeTile) && !isNonZero(playerPos.equals(safeTile) ? 1 : 0)) {
        Movement.setDestination(safeTile);
        this.sleep(constants[3]);
        return constants[3] != 0;
      }
      if (isZero(this.moved ? 1 : 0)) {
        WorldPoint left = this.toWorldPoint(tileLeft);
        Movement.setDestination(
                new WorldPoint(
                        left.getWorldX(),
                        playerPos.getWorldY(),
                        playerPos.getPlane()));
        this.sleep(constants[3]);
        this.moved = constants[3] != 0;
        return constants[3] != 0;
      }
      return constants[0] != 0;
    }
    return constants[0] != 0;
  }

  public WorldPoint getDodgeTarget() {
    NPC warden = this.getNearestNpc();
    if (isNull(warden)) {
      return null;
    }
    int animation = warden.getAnimation();
    if (isEqual(animation, constants[4])) {
      return this.toWorldPoint(tileLeft);
    }
    if (isEqual(animation, constants[5])) {
      return this.toWorldPoint(tileCenter);
    }
    if (isEqual(animation, constants[6])) {
      return this.toWorldPoint(tileRight);
    }
    return null;
  }

  static {
    DodgeTilesTask.initConstants();
    animationRight = constants[6];
    animationLeft = constants[4];
    animationCenter = constants[5];
    tileLeft = new Point(constants[7], constants[8]);
    tileCenter = new Point(constants[9], constants[8]);
    tileRight = new Point(constants[10], constants[8]);
  }

  // Builds the table of constants used throughout this class
  private static void initConstants() {
    constants = new int[11];
    DodgeTilesTask.constants[0] =
            (140 + 98 - 197 + 104 ^ 120 + 112 - 111 + 43) & (72 ^ 67 ^ (66 ^ 124) ^ -" ".length());
    DodgeTilesTask.constants[1] = "   ".length();
    DodgeTilesTask.constants[2] = "  ".length();
    DodgeTilesTask.constants[3] = " ".length();
    DodgeTilesTask.constants[4] = -(~0xCF0 & 0x5CF1) & (~0x30 & 0x75FB);
    DodgeTilesTask.constants[5] = -(~0x54E & 0x176F) & (~0x800 & 0x3FEF);
    DodgeTilesTask.constants[6] = ~0x5232 & 0x77FF;
    DodgeTilesTask.constants[7] = 154 + 164 - 209 + 81 ^ 93 + 94 - 85 + 59;
    DodgeTilesTask.constants[8] = 0xAF ^ 0x8A;
    DodgeTilesTask.constants[9] = 0x39 ^ 0x19;
    DodgeTilesTask.constants[10] = 0xBE ^ 0x9F;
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

  private static boolean isNotNull(Object value) {
    return value != null;
  }

  private static boolean isNull(Object value) {
    return value == null;
  }

  private static boolean isNonZero(int value) {
    return value != 0;
  }
}
