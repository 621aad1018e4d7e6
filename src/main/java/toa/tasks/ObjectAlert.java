package toa.tasks;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;

// The symbols of Akkha's memory special: the object that marks each corner and the tile to stand on
public enum ObjectAlert {
    /**
     * Corner tiles in region points: west x 27, east 37, south y 28, north 38. The corners are ten
     * tiles apart each way.
     */
    NORTH_WEST(45869, 27, 38),
    NORTH_EAST(45870, 37, 38),
    SOUTH_WEST(45871, 27, 28),
    SOUTH_EAST(45872, 37, 28);

    /**
     * This is the same region as AKKHA_REGION in TaskBase.
     */
    private static final int REGION_ID = 14676;

    private final int objectId;
    private final int regionX;
    private final int regionY;

    ObjectAlert(int objectId, int regionX, int regionY) {
        this.objectId = objectId;
        this.regionX = regionX;
        this.regionY = regionY;
    }

    /**
     * Searches the four values in turn. Any other object id gives null, so callers must check for
     * it.
     */
    public static ObjectAlert fromObjectId(int objectId) {
        for (ObjectAlert alert : values()) {
            if (alert.objectId == objectId) {
                return alert;
            }
        }
        return null;
    }

    // The corner's tile in the loaded instance, on the player's plane
    public WorldPoint getWorldPoint(Client client) {
        return BaseTask.toWorldPoint(new RegionPoint(regionX, regionY, client.getPlane(), REGION_ID));
    }
}
