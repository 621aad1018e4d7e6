/*
 * Drinks a potion when boosted prayer is at or below 20, or when strength, magic or ranged is
 * below its real level. Before drinking it also needs one of two things: a positive target NPC id,
 * or a nearby NPC offering the decodedStrings[3] action. A set target must have health above 0,
 * and varbit 14344 must be 0. It then takes the first inventory match and interacts only if
 * ItemTracker's cooldown is ready. It marks the tick and returns true; every other path returns
 * false. The static block fills intConstants before decodedStrings because the decoders and every
 * index read it.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking restore", priority = 85)
public class DrinkRestoreTask extends BaseTOATask {
    private static int[] intConstants;
    private static String[] decodedStrings;
    /**
     * Gates the drink on isCooldownReady and receives markActionTick after an interaction.
     */
    private final ItemTracker taskState;

    @Inject
    protected DrinkRestoreTask(Client client, ItemTracker taskSupervisor) {
        super(client);
        this.taskState = taskSupervisor;
    }

    public boolean run() {
        // intConstants[0] is 3, so the array holds exactly the three skills assigned below.
        Skill[] skillsToCheck = new Skill[intConstants[0]];
        skillsToCheck[intConstants[1]] = Skill.STRENGTH;
        skillsToCheck[intConstants[2]] = Skill.MAGIC;
        skillsToCheck[intConstants[3]] = Skill.RANGED;
        int lowPrayer;
        // Boosted prayer of 20 or less is enough on its own; at 21, the decision falls to the
        // skill loop.
        if (isLessOrEqual(Skills.getBoostedLevel(Skill.PRAYER), intConstants[4])) {
            lowPrayer = intConstants[2];
        } else {
            lowPrayer = intConstants[1];
        }
        int needsRestore = lowPrayer;
        int skillsLength = skillsToCheck.length;
        int skillIndex = intConstants[1];
        // Stops at the first skill drained below its real level. A boosted level above the real
        // one never triggers a restore.
        while (isLess(skillIndex, skillsLength)) {
            Skill skill = skillsToCheck[skillIndex];
            if (isLess(client.getBoostedSkillLevel(skill),
                    client.getRealSkillLevel(skill))) {
                needsRestore = intConstants[2];
                break;
            }
            skillIndex++;
        }
        if (isZero(needsRestore)) {
            return intConstants[1] != 0;
        }

        int npcCheck;
        // Without a positive target id, the task needs some nearby NPC with the decodedStrings[3]
        // action. A positive id passes here and is checked for health next.
        if (isNotPositive(getTargetNpcId())) {
            NPC npcWithAction = NPCs.getNearest(npc -> npc.hasAction(
                    decodedStrings[intConstants[0]]));

            npcCheck = isNotNull(npcWithAction) ? intConstants[2] : intConstants[1];
        } else {
            npcCheck = intConstants[2];
        }
        if (isZero(npcCheck)) {
            return intConstants[1] != 0;
        }

        // A set target whose health is 0 or less stops the drink.
        if (isPositive(getTargetNpcId()) && isNotPositive(getTargetHealth())) {
            return intConstants[1] != 0;
        }

        // DrinkStaminaTask also stops when this same varbit, 14344, is above 0.
        if (isPositive(Vars.getBit(intConstants[5]))) {
            return intConstants[1] != 0;
        }

        // Matches items of the TEARS_OF_ELIDINIS group or whose name contains one of the decoded strings
        Item potion = Inventory.getFirst(item -> {
            int matches;
            // Besides the TEARS_OF_ELIDINIS group, this predicate tests only two name fragments,
            // slots 1 and 2, one fewer than the prayer task's predicate.
            if (isZero(ItemGroup.TEARS_OF_ELIDINIS.contains(item.getId()) ? 1 : 0)
                    && isZero(item.getName().contains(decodedStrings[intConstants[2]]) ? 1 : 0)
                    && !isNonZero(item.getName().contains(decodedStrings[intConstants[3]]) ? 1 : 0)) {
                matches = intConstants[1];
            } else {
                matches = intConstants[2];
            }
            return (matches & 1) != 0;
        });
        if (isNotNull(potion) && isNonZero(taskState.isCooldownReady() ? 1 : 0)) {
            potion.interact(decodedStrings[intConstants[1]]);
            taskState.markActionTick();
            return intConstants[2] != 0;
        }

        return intConstants[1] != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[8];
        intConstants[0] = 3;
        intConstants[1] = 0;
        intConstants[2] = 1 ^ 0;
        // Evaluates to 2 (161^163), used both as the cipher mode, Cipher.DECRYPT_MODE, and as a
        // decodedStrings index.
        intConstants[3] = 135 ^ 135 ^ (161 ^ 163);
        intConstants[4] = 20;
        intConstants[5] = 14344;
        intConstants[6] = 4;
        intConstants[7] = 8;
    }

    /**
     * Unlike decryptDes, it passes the full digest as key bytes, with no truncation. Any failure
     * prints a stack trace and returns null.
     */
    private static String decryptDefault(String data, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(
                    digest.digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessOrEqual(int left, int right) {
        return left <= right;
    }

    private static void initStrings() {
        // intConstants[6] is 4. Slot 0 is the interaction action, slots 1 and 2 are name
        // fragments, and slot 3, reached through intConstants[0], is the NPC action.
        decodedStrings = new String[intConstants[6]];
        decodedStrings[intConstants[1]] = decryptDefault("", "");
        decodedStrings[intConstants[2]] = decryptDes("", "");
        decodedStrings[intConstants[3]] = decryptDes("", "");
        decodedStrings[intConstants[0]] = decryptDefault("", "");
    }

    /**
     * Truncates the digest to intConstants[7] = 8 bytes, the DES key length, then Base64-decodes
     * the data and decrypts it in mode 2.
     */
    private static String decryptDes(String data, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNotPositive(int value) {
        return value <= 0;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    static {
        // intConstants must exist before initStrings indexes it and the decoders read their modes
        // and key length from it.
        initIntConstants();
        initStrings();
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }
}
