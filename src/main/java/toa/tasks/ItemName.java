package toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

// The combat potions, the weapon style each serves and the skills it boosts
public enum ItemName
{
    SUPER_COMBAT("Super combat potion", WeaponStyle.MELEE, 5, 15, Skill.ATTACK, Skill.STRENGTH, Skill.DEFENCE),
    RANGING("Ranging potion", WeaponStyle.RANGE, 4, 10, Skill.RANGED),
    MAGIC("Magic potion", WeaponStyle.MAGIC, 4, 0, Skill.MAGIC);

    @Getter
    private final String name;
    private final WeaponStyle style;
    private final int baseBoost;
    private final int percentBoost;
    @Getter
    private final List<Skill> skills;

    ItemName(String name, WeaponStyle style, int baseBoost, int percentBoost, Skill... skills)
    {
        this.name = name;
        this.style = style;
        this.baseBoost = baseBoost;
        this.percentBoost = percentBoost;
        this.skills = List.of(skills);
    }

    // Doses are named "<potion>(4)" down to "(1)"
    public String getNamePrefix()
    {
        return name + "(";
    }

    // The levels a dose adds to the skill at its real level
    public double getBoost(Skill skill)
    {
        Client client = Static.getClient();
        return baseBoost + client.getRealSkillLevel(skill) * percentBoost / 100.0;
    }

    // The potions for the style of the given weapon; melee when unarmed
    public static List<ItemName> forWeapon(Item weapon)
    {
        WeaponStyle style = weapon == null ? WeaponStyle.MELEE : WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
        List<ItemName> names = new ArrayList<>();
        for (ItemName itemName : values())
        {
            if (itemName.style == style)
            {
                names.add(itemName);
            }
        }
        return names;
    }
}
