package toa.tasks;

import net.runelite.api.Skill;

class SkillOrdinalMap {
    private static int[] skillCodes;
    static final int[] skillSwitchMap;

    static {
        initSkillCodes();
        skillSwitchMap = new int[Skill.values().length];
        // a skill missing from the running client is skipped
        try {
            skillSwitchMap[Skill.ATTACK.ordinal()] = skillCodes[0];
        } catch (NoSuchFieldError e) {
        }
        try {
            skillSwitchMap[Skill.STRENGTH.ordinal()] = skillCodes[1];
        } catch (NoSuchFieldError e) {
        }
        try {
            skillSwitchMap[Skill.DEFENCE.ordinal()] = skillCodes[2];
        } catch (NoSuchFieldError e) {
        }
        try {
            skillSwitchMap[Skill.RANGED.ordinal()] = skillCodes[3];
        } catch (NoSuchFieldError e) {
        }
        try {
            skillSwitchMap[Skill.MAGIC.ordinal()] = skillCodes[4];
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
