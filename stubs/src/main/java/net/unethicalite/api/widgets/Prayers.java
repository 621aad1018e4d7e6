// Stand-in for the host client's prayer helpers: a toggle is logged and flips the prayer.
package net.unethicalite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;

public class Prayers {
    public static int getPoints() { return Client.current().getBoostedSkillLevel(Skill.PRAYER); }

    public static boolean isEnabled(Prayer prayer) { return Client.current().activePrayers.contains(prayer); }

    public static boolean anyActive() { return !Client.current().activePrayers.isEmpty(); }

    public static void toggle(Prayer prayer) {
        Client client = Client.current();
        boolean on = client.activePrayers.add(prayer) || !client.activePrayers.remove(prayer);
        client.act("toggle prayer " + prayer + " " + (on ? "on" : "off"));
    }

    /** Flicks the given prayers: off and on again within the tick, so that they stand on afterwards. */
    public static void flick(List<Prayer> prayers) {
        Client.current().act("flick prayers " + prayers);
        Client.current().activePrayers.addAll(prayers);
    }

    public static void disableAll() {
        for (Prayer prayer : new ArrayList<>(Client.current().activePrayers)) {
            toggle(prayer);
        }
    }
}
