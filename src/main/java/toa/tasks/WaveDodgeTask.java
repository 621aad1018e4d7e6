/*
 * Moves the local player clear of lines of nearby NPCs by walking along the y axis. takeStep first
 * asks allNpcsOriented which way to look: the answer selects the nearest NPC on the low-y or
 * high-y side of the player, and also sets the step direction of +1 or -1. With no such NPC, the
 * player is walked back toward the fixed waveOrigin whenever more than 7 tiles from it. When an
 * NPC in the chosen NPC's row stands in the player's column, that row is saved to RoomState and
 * the player either sidesteps along y when adjacent, or walks to a free tile near the origin on
 * the far side of the row when more than 3 tiles away. Every walk uses a predicate that keeps
 * tiles holding target objects out of the route, and constants must be filled before waveOrigin is
 * built.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * Priority 150 with blocking set to true, whereas PoisonSplatDodgeTask in this document declares
 * priority 160 and no blocking flag.
 */
@TaskDesc(
    name = "Dodging wave",
    priority = 150,
    blocking = true
)
public class WaveDodgeTask extends ZebakTask {
    /**
     * Values by index: 0 is 7, the reach from the origin; 1 is 1; 2 is 0; 3 is 8; 4 is -1; 5 is 3;
     * 6 is 6; 7 is -2; 8 is 27; 9 is 33. Index 10 is the origin's fourth argument. Indices 1 and 2
     * also act as true and false in every v & 1 test.
     */
    private static int[] constants;
    // Given in region coordinates; must be built after initConstants().
    private static final RegionPoint waveOrigin;

    static {
        initConstants();
        // The arguments are 27, 33, 0 and constants[10]. Every later use converts this point with
        // toWorldPoint, so each distance to the origin goes through that conversion.
        waveOrigin = new RegionPoint(constants[8], constants[9], constants[2], constants[10]);
    }

    /**
     * Returns true when no nearby NPC has orientation 0, including when the list is empty. Each
     * NPC maps to v = 1 for orientation 0 and to 0 otherwise, and noneMatch tests v & 1. The
     * method re-reads getNearbyNpcs on every call and is called up to three times in one step.
     */
    private boolean allNpcsOriented() {
        return this.getNearbyNpcs().stream()
            .noneMatch((npc1) -> {
                int v;
                if (isZero(npc1.getOrientation())) {
                    v = constants[1];
                    if (null != null) {
                        return ((0x5f ^ 0x30 ^ (3 ^ 0x53)) & (22 + 163 - 73 + 66 ^ 92 + 94 - 160 + 115 ^ -" ".length()) & 1) != 0;
                    }
                } else {
                    v = constants[2];
                }

                return (v & 1) != 0;
            });
    }

    private static boolean isNonZero(int v) {
        return v != 0;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a <= b;
    }

    private static boolean isGreaterOrEqual(int a, int b) {
        return a >= b;
    }

    @Override
    public boolean takeStep() {
        Player local = Players.getLocal();
        // Fetched once and shared by every filter below, while allNpcsOriented fetches its own
        // list.
        List<NPC> nearbyNpcs = this.getNearbyNpcs();
        // Raw list used only through listContainsPoint, to keep walking routes off tiles that hold
        // one of these objects.
        List targetObjects = this.getTargetObjects();
        NPC nearestWave;
        // When the flag is true, only NPCs whose y is at most the player's are considered; when it
        // is false, only those whose y is at least the player's. The nearest by 2D distance is
        // kept, or null if none pass. For example, with the player at y 50 and NPCs at y 48 and
        // 53, true picks the one at 48 and false picks the one at 53.
        if (isNonZero(this.allNpcsOriented() ? 1 : 0)) {
            nearestWave = nearbyNpcs.stream()
                .filter((npc1) -> {
                    int v;
                    if (isLessOrEqual(npc1.getWorldY(), local.getWorldY())) {
                        v = constants[1];
                        if ("".length() == "   ".length()) {
                            return ((0x5d ^ 0x11) & ~(2 ^ 0x4e) & 1) != 0;
                        }
                    } else {
                        v = constants[2];
                    }

                    return (v & 1) != 0;
                })
                .min(Comparator.comparingInt((npc1) -> npc1.getWorldLocation().distanceTo2D(local.getWorldLocation())))
                .orElse(null);
            if ("".length() != 0) {
                return ((0x68 ^ 0x5d) & ~(0xf0 ^ 0xc5) & 1) != 0;
            }
        } else {
            nearestWave = nearbyNpcs.stream()
                .filter((npc1) -> {
                    int v;
                    if (isGreaterOrEqual(npc1.getWorldY(), local.getWorldY())) {
                        v = constants[1];
                        if ("  ".length() == 0) {
                            return ((37 + 76 - -21 + 121 ^ 179 + 115 - 138 + 41) & (54 + 62 - 6 + 21 ^ 106 + 34 - 15 + 60 ^ -" ".length()) & 1) != 0;
                        }
                    } else {
                        v = constants[2];
                    }

                    return (v & 1) != 0;
                })
                .min(Comparator.comparingInt((npc1) -> npc1.getWorldLocation().distanceTo2D(local.getWorldLocation())))
                .orElse(null);
        }

        // Effectively final copy, so the lambdas below can read the chosen NPC.
        NPC closestWave = nearestWave;
        if (isNull(nearestWave)) {
            // No NPC to dodge. If the player is more than 7 tiles from the origin, it walks back
            // toward it avoiding object tiles and returns true. Within 7 tiles it does nothing and
            // returns false.
            if (isGreater(this.distanceToWave(Players.getLocal().getWorldLocation()), constants[0])) {
                this.walkWithin(this.toWorldPoint(waveOrigin), (point1) -> {
                    int v;
                    if (isZero(this.listContainsPoint(targetObjects, point1) ? 1 : 0)) {
                        v = constants[1];
                        if ((0x83 ^ 0x8d ^ (0x19 ^ 0x13)) == "  ".length()) {
                            return ((0xac ^ 0xa7 ^ (0x97 ^ 0x8f)) & (0x39 ^ 0x33 ^ (0x64 ^ 0x7d) ^ -" ".length()) & 1) != 0;
                        }
                    } else {
                        v = constants[2];
                    }

                    return (v & 1) != 0;
                });
                return constants[1] != 0;
            } else {
                return constants[2] != 0;
            }
        } else {
            // Every nearby NPC whose y equals the chosen NPC's y, the chosen one included.
            List<NPC> npcsAtTargetY = nearbyNpcs.stream()
                .filter((npc2) -> {
                    int v;
                    if (isEqual(npc2.getWorldY(), closestWave.getWorldY())) {
                        v = constants[1];
                        if (((0x11 ^ 0x35) & ~(0x71 ^ 0x55)) != 0) {
                            return ((0x28 ^ 0x3b) & ~(0x1e ^ 0xd) & 1) != 0;
                        }
                    } else {
                        v = constants[2];
                    }

                    return (v & 1) != 0;
                })
                .collect(Collectors.toList());
            // When no NPC of that row shares the player's x, nothing is walked, and the result
            // depends only on the player's horizontal gap from a column beside the nearest target
            // NPC.
            if (isNonZero(npcsAtTargetY.stream()
                .noneMatch((npc1) -> {
                    int v;
                    if (isEqual(npc1.getWorldX(), local.getWorldX())) {
                        v = constants[1];
                        if (((0xe7 ^ 0xb3 ^ (0xda ^ 0x94)) & (68 + 69 - 52 + 66 ^ 62 + 82 - 63 + 60 ^ -" ".length())) > 0) {
                            return ((0x67 ^ 0x20 ^ (0x22 ^ 0x62)) & (108 + 57 - 79 + 77 ^ 77 + 123 - 136 + 100 ^ -" ".length()) & 1) != 0;
                        }
                    } else {
                        v = constants[2];
                    }

                    return (v & 1) != 0;
                }) ? 1 : 0)) {
                WorldArea bossArea = this.getNearestTargetNpc().getWorldArea();
                // axis is the first x past the last column of the boss area. For example, an area
                // at x 100 with width 5 gives 105.
                int axis = bossArea.getX() + bossArea.getWidth();
                int v;
                // A gap of more than 8 returns true, otherwise false. With axis 105, player x 110
                // gives a gap of 5 and false, while x 115 gives 10 and true.
                if (isGreater(Math.abs(axis - local.getWorldX()), constants[3])) {
                    v = constants[1];
                    if (((0x64 ^ 0x7d) & ~(0x33 ^ 0x2a)) >= "  ".length()) {
                        return ((0x6b ^ 0x39) & ~(0x5d ^ 0xf) & 1) != 0;
                    }
                } else {
                    v = constants[2];
                }

                return (v & 1) != 0;
            } else {
                // An NPC of the row shares the player's column, so the whole row is stored in
                // RoomState before any movement choice.
                RoomState.setOtherNpcs(npcsAtTargetY);
                // +1 or -1 on the y axis, depending on allNpcsOriented()
                int step;
                if (isNonZero(this.allNpcsOriented() ? 1 : 0)) {
                    step = constants[1];
                    if (null != null) {
                        return ((0x98 ^ 0xc2 ^ (0xec ^ 0xbd)) & (9 ^ 0x57 ^ (0x1b ^ 0x4e) ^ -" ".length())
                            & ((3 ^ 0x1d ^ (0xb5 ^ 0xbf)) & (0x3b ^ 0x67 ^ (0xfa ^ 0xb2) ^ -" ".length()) ^ -" ".length()) & 1) != 0;
                    }
                } else {
                    step = constants[4];
                }

                // Same sign rule as the NPC choice: +1 when the flag is true, the case in which
                // NPCs were taken from at or below the player's y.
                int direction = step;
                // Three cases by distance to the chosen NPC. More than 3 tiles means reposition
                // near the origin; 2 or 3 tiles means return false and wait; 1 tile or less means
                // step along y.
                if (isGreater(closestWave.distanceTo(local), constants[5])) {
                    WorldPoint playerPosition = Players.getLocal().getWorldLocation();
                    // Grows the player's tile by 1 and keeps only its own x, giving the three
                    // tiles at y - 1, y and y + 1. If all three are in attack range and within 7
                    // of the origin, the current spot already suits and false is returned without
                    // moving.
                    if (isNonZero(playerPosition.toWorldArea()
                        .offset(constants[1])
                        .toWorldPointList()
                        .stream()
                        .filter((point2) -> {
                            int v;
                            if (isEqual(point2.getWorldX(), playerPosition.getWorldX())) {
                                v = constants[1];
                                if ("".length() != 0) {
                                    return ((2 ^ 0x39) & ~(0xa ^ 0x31) & 1) != 0;
                                }
                            } else {
                                v = constants[2];
                            }

                            return (v & 1) != 0;
                        })
                        .allMatch((point1) -> {
                            int v;
                            if (isNonZero(this.isInAttackRange(point1) ? 1 : 0)
                                && isLessOrEqual(this.distanceToWave(point1), constants[0])) {
                                v = constants[1];
                                if (-"  ".length() >= 0) {
                                    return ((0xb3 ^ 0xb7) & ~(0x35 ^ 0x31) & 1) != 0;
                                }
                            } else {
                                v = constants[2];
                            }
                            return (v & 1) != 0;
                        }) ? 1 : constants[2])) {
                        return constants[2] != 0;
                    } else {
                        // Candidates come from the 13 by 13 square grown by 6 around the origin
                        // and must lie within 6 of it. When the flag is true only tiles with y
                        // above the chosen NPC's row pass; when it is false, only tiles below it.
                        // Remaining tiles must also be in attack range and walkable, and the one
                        // nearest the player wins.
                        WorldPoint lastPoint = this.toWorldPoint(waveOrigin)
                            .toWorldArea()
                            .offset(constants[6])
                            .toWorldPointList()
                            .stream()
                            .filter((point1) -> {
                                int v;
                                if (isLessOrEqual(this.distanceToWave(point1), constants[6])) {
                                    v = constants[1];
                                    if ("".length() != 0) {
                                        return (("  ".length() ^ (0x6c ^ 0x25)) & (188 + 38 - 98 + 89 ^ 84 + 29 - -17 + 16 ^ -" ".length()) & 1) != 0;
                                    }
                                } else {
                                    v = constants[2];
                                }

                                return (v & 1) != 0;
                            })
                            .filter((point1) -> {
                                int v0;
                                if (isNonZero(this.allNpcsOriented() ? 1 : 0)) {
                                    if (isGreater(point1.getWorldY(), closestWave.getWorldY())) {
                                        v0 = constants[1];
                                        if ("".length() != 0) {
                                            return ((0x7d ^ 0x4b ^ (0xc5 ^ 0xa9)) & (53 + 211 - 231 + 185 ^ 77 + 94 - 156 + 113 ^ -" ".length()) & 1) != 0;
                                        }
                                    } else {
                                        v0 = constants[2];
                                        if ("".length() != 0) {
                                            return ((177 + 63 - 129 + 88 ^ 95 + 12 - 52 + 81) & (0xa9 ^ 0x85 ^ (0x1f ^ 0x7c) ^ -" ".length()) & ((0x34 ^ 0x69 ^ (0x73 ^ 0x7c)) & (0xb4 ^ 0x84 ^ (0x20 ^ 0x42) ^ -" ".length()) ^ -" ".length()) & 1) != 0;
                                        }
                                    }
                                } else {
                                    if (isLess(point1.getWorldY(), closestWave.getWorldY())) {
                                        v0 = constants[1];
                                        if (-" ".length() >= 0) {
                                            return ((0x37 ^ 0x25) & ~(0xa8 ^ 0xba) & 1) != 0;
                                        }
                                    } else {
                                        v0 = constants[2];
                                    }
                                }

                                return (v0 & 1) != 0;
                            })
                            .filter((point1) -> point1.toWorldArea()
                                .offset(constants[1])
                                .toWorldPointList()
                                .stream()
                                .filter((point3) -> {
                                    int v;
                                    // Each candidate's own column of three tiles, y - 1 to y + 1,
                                    // must hold no target object. The next filter requires all
                                    // three of those tiles to be walkable.
                                    if (isEqual(point3.getWorldX(), point1.getWorldX())) {
                                        v = constants[1];
                                        if (-" ".length() != -" ".length()) {
                                            return ((0x7f ^ 0x4c ^ (0x29 ^ 0x15)) & (0x32 ^ 0x1c ^ (5 ^ 0x24) ^ -" ".length()) & 1) != 0;
                                        }
                                    } else {
                                        v = constants[2];
                                    }

                                    return (v & 1) != 0;
                                })
                                .noneMatch((point2) -> this.listContainsPoint(targetObjects, point2)))
                            .filter((point1) -> point1.toWorldArea()
                                .offset(constants[1])
                                .toWorldPointList()
                                .stream()
                                .filter((point3) -> {
                                    int v;
                                    if (isEqual(point3.getWorldX(), point1.getWorldX())) {
                                        v = constants[1];
                                        if (-(0x10 ^ 0x3b ^ (0x38 ^ 0x16)) >= 0) {
                                            return ((70 + 56 - 105 + 84 ^ 91 + 114 - 92 + 52) & (46 + 3 - 21 + 171 ^ 12 + 28 - -58 + 108 ^ -" ".length()) & 1) != 0;
                                        }
                                    } else {
                                        v = constants[2];
                                    }

                                    return (v & 1) != 0;
                                })
                                .allMatch(Reachable::isWalkable))
                            .filter(this::isInAttackRange)
                            .filter(Reachable::isWalkable)
                            .min(Comparator.comparingInt((point1) -> point1.distanceTo(local)))
                            .orElse(null);
                        // No tile passes every filter, so the player stays put and false is
                        // returned.
                        if (isNull(lastPoint)) {
                            return constants[2] != 0;
                        } else {
                            // The chosen tile is recorded in RoomState even when the player
                            // already stands on it.
                            RoomState.setLastPoint(lastPoint);
                            // A walk starts only when the player is elsewhere; starting it reports
                            // true, while already standing there reports false.
                            if (isZero(lastPoint.equals(playerPosition) ? 1 : 0)) {
                                this.walkWithin(lastPoint, (point1) -> {
                                    int v;
                                    if (isZero(this.listContainsPoint(targetObjects, point1) ? 1 : 0)) {
                                        v = constants[1];
                                        if ("   ".length() == 0) {
                                            return ((0x49 ^ 0x77) & ~(0xb5 ^ 0x8b) & 1) != 0;
                                        }
                                    } else {
                                        v = constants[2];
                                    }
                                    return (v & 1) != 0;
                                });
                                return constants[1] != 0;
                            } else {
                                return constants[2] != 0;
                            }
                        }
                    }
                } else if (isGreater(closestWave.distanceTo(local), constants[1])) {
                    // The chosen NPC is 2 or 3 tiles away, more than 1 but not more than 3, so no
                    // step is taken yet and false is returned.
                    return constants[2] != 0;
                } else {
                    // Adjacent or closer. A player standing still steps one tile in direction,
                    // while a player already moving is sent two tiles the other way, direction
                    // times -2. For example, direction +1 while moving walks to y - 2, and
                    // direction -1 while still walks to y - 1.
                    if (isZero(local.isMoving() ? 1 : 0)) {
                        Movement.walkTo(local.getWorldLocation().dy(direction));
                        if ("".length() > (123 + 42 - 88 + 84 ^ 93 + 30 - -23 + 19)) {
                            return ((0x5b ^ 0x4b ^ (0x6a ^ 0x24)) & (0xae ^ 0xb1 ^ (0x87 ^ 0xc6) ^ -" ".length()) & 1) != 0;
                        }
                    } else {
                        Movement.walkTo(local.getWorldLocation().dy(direction * constants[7]));
                    }

                    // Either walk counts as acting, so the step reports true.
                    return constants[1] != 0;
                }
            }
        }
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    /**
     * Uses WorldPoint.distanceTo, which takes the larger of the x and y gaps and gives
     * Integer.MAX_VALUE when the planes differ, unlike the distanceTo2D used for ranking NPCs.
     */
    private int distanceToWave(WorldPoint worldLocation) {
        return worldLocation.distanceTo(this.toWorldPoint(waveOrigin));
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static boolean isZero(int v) {
        return v == 0;
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = 69 + 55 - 88 + 110 ^ 144 + 130 - 215 + 90;
        constants[1] = " ".length();
        constants[2] = (0xc4 ^ 0x96) & ~(0xd8 ^ 0x8a);
        constants[3] = 0x38 ^ 0x30;
        constants[4] = -" ".length();
        constants[5] = "   ".length();
        constants[6] = 39 + 13 - -21 + 82 ^ 115 + 69 - 152 + 125;
        constants[7] = -"  ".length();
        constants[8] = 0x19 ^ 5 ^ (0x16 ^ 0x11);
        constants[9] = 0x7b ^ 0x1f ^ (0xfe ^ 0xbb);
        constants[10] = -(~0x2c5e & 0x6eff) & (~2 & 0x7ff6);
    }

    @Inject
    protected WaveDodgeTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config, BossAction.WAVE);
    }
}
