package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cracking scarab", priority = 50)
public class CrackScarabTask extends BaseTOATask {
    private final ItemTracker context;
    private final SquireAutoTOA plugin;
    private int lastCrackTick;

    @Inject
    protected CrackScarabTask(Client client, ItemTracker context, SquireAutoTOA plugin) {
        super(client);
        this.context = context;
        this.plugin = plugin;
    }

    @Override
    public boolean run() {
        if (isLessThan(client.getTickCount() - lastCrackTick, intConstants[0]))
            return intConstants[1] != 0;

        if (isLessThan(Skills.getLevel(Skill.PRAYER) - Skills.getBoostedLevel(Skill.PRAYER), intConstants[2]))
            return intConstants[1] != 0;

        Item scarab = Inventory.getFirst(item -> ItemGroup.BLESSED_CRYSTAL_SCARAB.contains(item.getId()));
        if (isNull(scarab))
            return intConstants[1] != 0;

        scarab.interact(strings[intConstants[1]]);
        lastCrackTick = client.getTickCount();
        return intConstants[3] != 0;
    }

    private static boolean isLessThan(int paramInt1, int paramInt2) {
        return paramInt1 < paramInt2;
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0x2f ^ 0x1c ^ (0x87 ^ 0x9c);
        intConstants[1] = (0x5d ^ 0x4a ^ (0xb1 ^ 0xae)) & (135 + 23 - 93 + 81 ^ 96 + 59 - 113 + 112 ^ -" ".length());
        intConstants[2] = 0x79 ^ 0x73 ^ (0xca ^ 0x88) & ~(0xd0 ^ 0x92);
        intConstants[3] = " ".length();

    }

    private static String decodeXor(String paramString1, String paramString2) {
        String str1 = new String(Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar1 = paramString2.toCharArray();
        int i = intConstants[1];
        char[] arrayOfChar2 = str1.toCharArray();
        int j = arrayOfChar2.length;
        for (int k = intConstants[1]; isLessThan(k, j); k++) {
            char c = arrayOfChar2[k];
            localStringBuilder.append((char) (c ^ arrayOfChar1[(i % arrayOfChar1.length)]));
            i++;
        }
        return String.valueOf(localStringBuilder);
    }

    private static boolean isNull(Object paramObject) {
        return paramObject == null;
    }

    private static void initStrings() {
        strings = new String[intConstants[3]];
        strings[intConstants[1]] = CrackScarabTask.decodeXor("", "");

    }

    static {
        initIntConstants();
        initStrings();
    }

    private static int[] intConstants;
    private static String[] strings;
}
