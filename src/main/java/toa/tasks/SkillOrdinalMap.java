package toa.tasks;

import net.runelite.api.Skill;

class SkillOrdinalMap {
    private static int[] skillCodes;
    static final int[] $SwitchMap$net$runelite$api$Skill;

    static {
        initSkillCodes();
        $SwitchMap$net$runelite$api$Skill = new int[Skill.values().length];
        // a skill missing from the running client is skipped
        try {
            $SwitchMap$net$runelite$api$Skill[Skill.ATTACK.ordinal()] = skillCodes[0];
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$net$runelite$api$Skill[Skill.STRENGTH.ordinal()] = skillCodes[1];
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$net$runelite$api$Skill[Skill.DEFENCE.ordinal()] = skillCodes[2];
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$net$runelite$api$Skill[Skill.RANGED.ordinal()] = skillCodes[3];
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$net$runelite$api$Skill[Skill.MAGIC.ordinal()] = skillCodes[4];
        } catch (NoSuchFieldError e) {
        }
    }
    private static void initSkillCodes() {
        skillCodes = new int[5];

        skillCodes[0] = " ".length();
        skillCodes[1] = "  ".length();
        skillCodes[2] = "   ".length();
        skillCodes[3] = 32 + 119 - 77 + 65 ^ 90 + 12 - -38 + 3;
        skillCodes[4] = 9 ^ 0xc;

    }
}
