/*
 * Checks RegionHelper built by Guice around a stub client with regions 15188 and 15189 loaded and
 * the player standing in 15188. containsRegion answers from the loaded map, isInRegion and
 * getCurrentRegionId answer from the player's tile, and a region point on plane 1 maps to null.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import org.junit.jupiter.api.Test;

class RegionHelperTest {
    @Test
    void regionsComeFromTheLoadedMapAndThePlayersTile() {
        Client client = new Client();
        client.setMapRegions(15188, 15189);
        client.setInstanced(true);
        client.setLocalPlayer(new Player("me", WorldPoint.fromRegion(15188, 30, 20, 0)));
        // Only Client is bound; RegionHelper receives it through injection.
        RegionHelper helper = Guice.createInjector(b -> b.bind(Client.class).toInstance(client)).getInstance(RegionHelper.class);

        assertTrue(helper.containsRegion(15189));
        assertFalse(helper.containsRegion(15700));
        assertEquals(15188, helper.getCurrentRegionId());
        assertTrue(helper.isInRegion(15188));
        // 15189 is loaded but the player stands in 15188, so isInRegion follows the player's tile
        // while containsRegion follows the map.
        assertFalse(helper.isInRegion(15189));
        assertEquals(WorldPoint.fromRegion(15188, 25, 31, 0), helper.toNearestWorldPoint(new RegionPoint(25, 31, 0, 15188)));
        assertEquals(null, helper.toNearestWorldPoint(new RegionPoint(25, 31, 1, 15188)));
    }
}
