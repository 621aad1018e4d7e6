// Stand-in for the host client's projectile queries.
package net.unethicalite.api.entities;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Projectile;

public class Projectiles {
    public static List<Projectile> getAll(int... ids) {
        return Entities.filter(Client.current().getProjectiles(), Entities.ids(Projectile::getId, ids));
    }
}
