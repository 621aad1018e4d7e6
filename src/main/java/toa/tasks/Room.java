package toa.tasks;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;

// The four paths out of the nexus: the object id of each entrance and the region of the path's boss room
public enum Room {
    APMEKEN(46166, 15188),
    CRONDIS(46167, 15700),
    SCABARAS(46168, 14164),
    /**
     * HET's boss region matches Akkha's region in TaskBase.
     */
    HET(46169, 14676);

    private final int entranceId;
    private final int bossRegionId;

    Room(int entranceId, int bossRegionId) {
        this.entranceId = entranceId;
        this.bossRegionId = bossRegionId;
    }

    public int entranceId() {
        return entranceId;
    }

    // The middle of the path's boss room, on the player's plane
    public WorldPoint getLocation(Client client) {
        // (32, 32) is the middle of a 64 by 64 region, resolved to the loaded instance at call
        // time.
        return BaseTask.toWorldPoint(new RegionPoint(32, 32, client.getPlane(), bossRegionId));
    }
}
