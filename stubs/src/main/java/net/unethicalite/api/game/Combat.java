// Stand-in for the host client's combat helpers over the local player's state.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.runelite.api.widgets.WidgetInfo;

public class Combat {
    public static int getCurrentHealth() { return Client.current().getBoostedSkillLevel(Skill.HITPOINTS); }

    public static int getMissingHealth() {
        return Client.current().getRealSkillLevel(Skill.HITPOINTS) - getCurrentHealth();
    }

    /** Special attack energy from 0 to 100. */
    public static int getSpecEnergy() { return Client.current().specEnergy / 10; }

    public static boolean isSpecEnabled() { return Client.current().specEnabled; }

    public static void toggleSpec() {
        Client client = Client.current();
        client.specEnabled = !client.specEnabled;
        client.act("toggle special attack " + (client.specEnabled ? "on" : "off"));
    }

    public static boolean isPoisoned() { return Client.current().poison > 0; }

    public static boolean isVenomed() { return Client.current().poison >= 1_000_000; }

    public static AttackStyle getAttackStyle() { return AttackStyle.values()[Client.current().attackStyle]; }

    /** The four attack style buttons of the combat tab (group 593). */
    public enum AttackStyle {
        FIRST, SECOND, THIRD, FOURTH;

        public WidgetInfo getWidgetInfo() { return new WidgetInfo(593, 4 + 4 * ordinal()); }
    }
}
