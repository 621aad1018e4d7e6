package toa.tasks;

import java.util.Comparator;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@Singleton
public class RegionHelper
{
    private static int[] constants;
    @Inject
    private Client client;

    public boolean containsRegion(int regionId)
    {
        for (int mapRegion : client.getMapRegions())
        {
            if (mapRegion == regionId)
            {
                return constants[1] != 0;
            }
        }

        return constants[0] != 0;
    }

    public int getCurrentRegionId()
    {
        WorldPoint worldPoint = client.getLocalPlayer().getWorldLocation();
        LocalPoint localPoint = client.getLocalPlayer().getLocalLocation();
        if (isNonZero(client.isInInstancedRegion() ? 1 : 0))
        {
            return WorldPoint.fromLocalInstance(client, localPoint).getRegionID();
        }
        return worldPoint.getRegionID();
    }

    public boolean isInRegion(int regionId)
    {
        return (((isEqual(getCurrentRegionId(), regionId)
                ? 1
                : 0) & 1) != 0);
    }

    // Instance copy of the point on the current plane that is closest to the local player.
    public WorldPoint toNearestWorldPoint(RegionPoint regionPoint)
    {
        Client client = Static.getClient();
        return WorldPoint.toLocalInstance(client, regionPoint.toWorld())
                .stream()
                .filter(wp -> (((isEqual(wp.getPlane(), client.getPlane())
                        ? 1
                        : 0) & 1) != 0))
                .min(Comparator.comparingInt(wp -> wp.distanceTo(Players.getLocal())))
                .orElse(null);
    }
    private static boolean isNonZero(int n) {
        return n != 0;
    }
    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }
    private static void initConstants() {
        constants = new int[2];
        constants[0] = ((142 + 46 - 42 + 61 ^ 60 + 61 - 52 + 67) & (0x7D ^ 0x37 ^ (0x16 ^ 0x1B) ^ -" ".length()));
    constants[1] = " ".length();
    }
    
    static {
        initConstants();
    }
}
