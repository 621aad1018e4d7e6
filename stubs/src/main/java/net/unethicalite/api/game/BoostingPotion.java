// Stand-in for the host client's enum: potions that boost a skill by a base and a share of its level.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;

public enum BoostingPotion {
    RANGING_POTION(4, 10);

    private final int base;
    private final int percent;

    BoostingPotion(int base, int percent) {
        this.base = base;
        this.percent = percent;
    }

    public int getBoostAmount(Skill skill) {
        return base + Client.current().getRealSkillLevel(skill) * percent / 100;
    }
}
