package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;

@Singleton
@TaskDesc(name = "Attacking kephri", priority = 10, register = true)
public class AttackKephriTask extends BaseMoveTask {
    private int lastAttackTick;
    private boolean attackPending;

    static {
        initIntConstants();
        initStrings();
    }

    @Inject
    protected AttackKephriTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config, CombatStyle.ATTACK);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        if (isNonZero(attackPending ? 1 : 0)) {
            if (isNonZero(config.butterfly() ? 1 : 0))
                return config.mageGearAkkha();
            else
                return config.rangeGearAkkha();
        }

        return super.getGearSetup();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecConfig() {
        return config.kephriSpecialGear();
    }

    @Override
    public boolean needsSetup() {
        return attackPending;
    }

    @Override
    public void reset() {
        lastAttackTick = intConstants[0];
        attackPending = (intConstants[0] != 0);
        setAttacking((intConstants[0] != 0));
    }

    @Override
    protected boolean takeStep() {
        Player player = Players.getLocal();

        // Already fighting something else
        Actor target = player.getInteracting();
        if (isNotNull(target) && isZero(target.getName().contains(strings[intConstants[3]]) ? 1 : 0))
            return intConstants[0] != 0;

        NPC kephri = getKephri();
        if (isNull(kephri)) {
            attackPending = (intConstants[0] != 0);
            return intConstants[0] != 0;
        }

        if (isZero(isAttacking() ? 1 : 0) && !isNonZero(playerHasSpotAnim() ? 1 : 0)) {
            if (isNonZero(kephri.getWorldArea().isInMeleeDistance(player.getWorldLocation()) ? 1 : 0))
                attackPending = (intConstants[0] != 0);

            moveToNpc(kephri, intConstants[2] != 0);
            kephri.interact(strings[intConstants[4]]);
            Delay.mark();
            lastAttackTick = client.getTickCount();
            return intConstants[2] != 0;
        }
        return intConstants[0] != 0;
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage event) {
        // Only counts when the message arrives shortly after our last attack
        if (isNonZero(event.getMessage().contains(strings[intConstants[0]]) ? 1 : 0)
                && isLessThan(client.getTickCount() - lastAttackTick, intConstants[1]))
            attackPending = intConstants[2] != 0;
        if (isNonZero(event.getMessage().contains(strings[intConstants[2]]) ? 1 : 0))
            attackPending = (intConstants[0] != 0);
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = (0x9e ^ 0xa3) & ~(0x64 ^ 0x59);
        intConstants[1] = 0x28 ^ 0x2d;
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 0xa6 ^ 0xa2;

    }

    private static void initStrings() {
        strings = new String[intConstants[5]];
        strings[intConstants[0]] = AttackKephriTask
                .decryptAes("",
                        "");
        strings[intConstants[2]] = AttackKephriTask.decodeXor("", "");
        strings[intConstants[3]] = AttackKephriTask
                .decryptAes("",
                        "");
        strings[intConstants[4]] = AttackKephriTask
                .decryptAes("",
                        "");

    }

    private static String decryptAes(String paramString1, String paramString2) {
        try {
            SecretKeySpec localSecretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(paramString2.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher localCipher = Cipher.getInstance("");
            localCipher.init(intConstants[3], localSecretKeySpec);
            return new String(
                    localCipher.doFinal(Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    private static boolean isNonZero(int paramInt) {
        return paramInt != 0;
    }

    private static boolean isZero(int paramInt) {
        return paramInt == 0;
    }

    private static boolean isNotNull(Object paramObject) {
        return paramObject != null;
    }

    private static boolean isLessThan(int paramInt1, int paramInt2) {
        return paramInt1 < paramInt2;
    }

    private static boolean isNull(Object paramObject) {
        return paramObject == null;
    }

    private static String decodeXor(String paramString1, String paramString2) {
        String str1 = new String(Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar1 = paramString2.toCharArray();
        int i = intConstants[0];
        char[] arrayOfChar2 = str1.toCharArray();
        int j = arrayOfChar2.length;
        for (int k = intConstants[0]; isLessThan(k, j); k++) {
            char c = arrayOfChar2[k];
            localStringBuilder.append((char) (c ^ arrayOfChar1[(i % arrayOfChar1.length)]));
            i++;
        }
        return String.valueOf(localStringBuilder);
    }

    private static int[] intConstants;
    private static String[] strings;
}
