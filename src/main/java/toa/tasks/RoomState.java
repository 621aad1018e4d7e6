package toa.tasks;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public class RoomState {
    public static final int primaryId = 11733;
    public static final int magicProjectileId = 2181;
    public static final List<Integer> missileProjectileIds = List.of(2187, 2188);

    private static WorldPoint lastPoint;
    private static WorldPoint targetPoint;
    private static List<NPC> nearbyNpcs;
    private static List<NPC> otherNpcs;

    public static List<NPC> getOtherNpcs() {
        return otherNpcs;
    }

    public static void setTargetPoint(final WorldPoint targetPoint) {
        RoomState.targetPoint = targetPoint;
    }

    public static void setNearbyNpcs(final List<NPC> nearbyNpcs) {
        RoomState.nearbyNpcs = nearbyNpcs;
    }

    public static void setOtherNpcs(final List<NPC> otherNpcs) {
        RoomState.otherNpcs = otherNpcs;
    }

    public static WorldPoint getTargetPoint() {
        return RoomState.targetPoint;
    }

    public static List<NPC> getNearbyNpcs() {
        return RoomState.nearbyNpcs;
    }

    public static void setLastPoint(final WorldPoint lastPoint) {
        RoomState.lastPoint = lastPoint;
    }

    public static void reset() {
        RoomState.lastPoint = null;
        RoomState.targetPoint = null;
        RoomState.nearbyNpcs = null;
        RoomState.otherNpcs = null;
    }

    public static WorldPoint getLastPoint() {
        return RoomState.lastPoint;
    }
}
