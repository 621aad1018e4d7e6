package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Applying Silk", priority = 100)
public class ApplySilkTask extends BaseTOATask {
    private final ItemTracker context;
    private final SquireAutoTOA plugin;
    private int lastApplyTick;

    @Inject
    protected ApplySilkTask(Client client, ItemTracker context, SquireAutoTOA plugin) {
        super(client);
        this.context = context;
        this.plugin = plugin;
    }

    @Override
    public boolean run() {
        if (isNonZero(plugin.isActive() ? 1 : 0))
            return intConstants[0] != 0;
        if (isZero(inWardensRoom() ? 1 : 0))
            return intConstants[0] != 0;

        if (isGreaterOrEqual(Combat.getMissingHealth(), intConstants[1]) && !isZero(context.isSecondaryCooldownReady() ? 1 : 0)) {
            if (isLessThan(client.getTickCount() - lastApplyTick, intConstants[2]))
                return intConstants[0] != 0;

            Item silk = Inventory.getFirst(item -> item.getName().startsWith(strings[intConstants[3]]));
            if (isNotNull(silk)) {
                silk.interact(strings[intConstants[0]]);
                lastApplyTick = client.getTickCount();
                context.markSecondaryTick();
                return intConstants[3] != 0;
            }
            return intConstants[0] != 0;
        }
        return intConstants[0] != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = (0x60 ^ 0x1b ^ (0x6e ^ 0xa)) & (0xe ^ 0x24 ^ (0xbf ^ 0x8a) ^ -" ".length());
        intConstants[1] = 0xb ^ 0x15;
        intConstants[2] = 0xd0 ^ 0xb4;
        intConstants[3] = " ".length();
        intConstants[4] = "  ".length();
        intConstants[5] = 0x38 ^ 0x30;

    }

    private static boolean isNonZero(int paramInt) {
        return paramInt != 0;
    }

    private static int[] intConstants;
    private static String[] strings;

    private static boolean isZero(int paramInt) {
        return paramInt == 0;
    }

    private static boolean isGreaterOrEqual(int paramInt1, int paramInt2) {
        return paramInt1 >= paramInt2;
    }

    private static boolean isLessThan(int paramInt1, int paramInt2) {
        return paramInt1 < paramInt2;
    }

    private static boolean isNotNull(Object paramObject) {
        return paramObject != null;
    }

    private static void initStrings() {
        strings = new String[intConstants[4]];
        strings[intConstants[0]] = ApplySilkTask.decryptDes("",
                "");
        strings[intConstants[3]] = ApplySilkTask.decodeXor("", "");

    }

    private static String decryptDes(String paramString1, String paramString2) {
        try {
            SecretKeySpec localSecretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(paramString2.getBytes(StandardCharsets.UTF_8)),
                            intConstants[5]),
                    "DES");
            Cipher localCipher = Cipher.getInstance("DES");
            localCipher.init(intConstants[4], localSecretKeySpec);
            return new String(
                    localCipher.doFinal(Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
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

    static {
        initIntConstants();
        initStrings();
    }

}
