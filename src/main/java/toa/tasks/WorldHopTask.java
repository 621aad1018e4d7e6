package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Hopping to different world",
        priority = 1000,
        blocking = true,
        register = true
)
public class WorldHopTask extends GatedTask
{
    // Last world we were on. If the current world differs from it, no hop is needed
    private World lastWorld;

    @Inject
    protected WorldHopTask(Client client, TOAConfig config)
    {
        super(client, config);
    }

    private static String[] strings;
    private static int[] intConstants;
    
    static {
    	initIntConstants();
    	initStrings();
    }
    
    private static void initIntConstants() {
        intConstants = new int[13];
        intConstants[0] = (0x3a ^ 0x13) & ~(0x74 ^ 0x5d);
        intConstants[1] = -(~0x898 & 0x2d9e) & (~0x48a0 & 0x6fff);
        intConstants[2] = "   ".length();
        intConstants[3] = ~0xb0d & 0x3040b4d;
        intConstants[4] = " ".length();
        intConstants[5] = "  ".length();
        intConstants[6] = 0x19 ^ 0x1d;
        intConstants[7] = 0x2d ^ 5;
        intConstants[8] = 0xb7 ^ 0xa0 ^ (0x8f ^ 0x9d);
        intConstants[9] = 0x14 ^ 0x12;
        intConstants[10] = -(~0x28 & 0x7dab) & (~0x24 & 0x7ffe);
        intConstants[11] = 68 + 52 - -32 + 17 ^ 29 + 111 - -4 + 30;
        intConstants[12] = 0x47 ^ 0x4f;
    }
    
    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = WorldHopTask.intConstants[ 0];
        for (char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }
    
    private static boolean notSame(final Object o, final Object o2) {
        return o != o2;
    }
    
    private static String decryptDes(String s, final String s2) {
        SecretKeySpec secretKeySpec = null;
        Cipher instance = null;
        try {
        	secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), WorldHopTask.intConstants[ 12]), "DES");
            instance = Cipher.getInstance("DES");
            instance.init(WorldHopTask.intConstants[ 5], secretKeySpec);
            s = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return s;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static void initStrings() {
        WorldHopTask.strings = new String[WorldHopTask.intConstants[ 11]];
        WorldHopTask.strings[WorldHopTask.intConstants[ 0]] = decryptData("", "");
        WorldHopTask.strings[WorldHopTask.intConstants[ 4]] = decryptData("", "");
        WorldHopTask.strings[WorldHopTask.intConstants[ 5]] = xorDecode("", "");
        WorldHopTask.strings[WorldHopTask.intConstants[ 2]] = decryptDes("", "");
        WorldHopTask.strings[WorldHopTask.intConstants[ 6]] = decryptDes("", "");
        WorldHopTask.strings[WorldHopTask.intConstants[ 8]] = xorDecode("", "");
        WorldHopTask.strings[WorldHopTask.intConstants[ 9]] = xorDecode("", "");
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }

    @Override
    public boolean isComplete()
    {
        if (isNonZero(this.config.disableHopping() ? 1 : 0)) {
            return WorldHopTask.intConstants[0] != 0;
        }
        if (notSame(Game.getState(), GameState.LOGGED_IN)) {
            return WorldHopTask.intConstants[0] != 0;
        }
        if (isNonZero(Widgets.isVisible(Widgets.get(WorldHopTask.intConstants[1], WorldHopTask.intConstants[2])) ? 1 : 0)) {
            return WorldHopTask.intConstants[0] != 0;
        }
        if (isNonZero(Widgets.isVisible(client.getWidget(WorldHopTask.intConstants[3])) ? 1 : 0)) {
            return WorldHopTask.intConstants[0] != 0;
        }
        if (isNonZero(Bank.isOpen() ? 1 : 0)) {
            return WorldHopTask.intConstants[0] != 0;
        }
        if (isZero(this.config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0)) {
            this.lastWorld = Worlds.getCurrentWorld();
            return WorldHopTask.intConstants[0] != 0;
        }
        
        Log.info(WorldHopTask.strings[WorldHopTask.intConstants[0]]);
        final World currentWorld = Worlds.getCurrentWorld();
        if (isNull(currentWorld)) {
            Log.info(WorldHopTask.strings[WorldHopTask.intConstants[4]]);
            return WorldHopTask.intConstants[4] != 0;
        }
        if (isNotNull(this.lastWorld) && notEqual(currentWorld.getId(), this.lastWorld.getId())) {
            Log.info(WorldHopTask.strings[WorldHopTask.intConstants[5]]);
            return WorldHopTask.intConstants[0] != 0;
        }
        final World pickWorld = this.pickWorld(currentWorld);
        if (isNull(pickWorld)) {
            Log.info(WorldHopTask.strings[WorldHopTask.intConstants[2]]);
            return WorldHopTask.intConstants[4] != 0;
        }
        if (isZero(Worlds.isHopperOpen() ? 1 : 0)) {
            Log.info(WorldHopTask.strings[WorldHopTask.intConstants[6]]);
            Worlds.openHopper();
            return WorldHopTask.intConstants[4] != 0;
        }
        
        sleep(WorldHopTask.intConstants[7]);
        this.lastWorld = currentWorld;
        Worlds.hopTo(pickWorld);
        Log.info(WorldHopTask.strings[WorldHopTask.intConstants[8]]);
        return WorldHopTask.intConstants[4] != 0;
    }
    
    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    // Uses the configured world list if set; otherwise relaxes the filters step by step until a world is found
    private World pickWorld(final World world) {
        World picked = null;
        final String worldsHopping = this.config.worldsHopping();
        if (isZero(worldsHopping.isEmpty() ? 1 : 0)) {
            final String[] split = worldsHopping.split(WorldHopTask.strings[WorldHopTask.intConstants[9]]);
            picked = Worlds.getRandom(candidate -> {
               final int matches = notEqual(candidate.getId(), world.getId()) && isNonZero(Stream.of(split).anyMatch(s -> String.valueOf(candidate.getId()).equals(s)) ? 1 : 0) ? WorldHopTask.intConstants[4] : WorldHopTask.intConstants[0];
               return matches != 0;
            });
        }
        else {
            picked = Worlds.getRandom(candidate -> {
                final int matches = notEqual(candidate.getId(), world.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) && isNonZero(candidate.isMembers() ? 1 : 0) && isNonZero(Objects.equals(Integer.valueOf(candidate.getLocation()), Integer.valueOf(world.getLocation())) ? 1 : 0) && lessThan(candidate.getPlayerCount(), WorldHopTask.intConstants[10]) ? WorldHopTask.intConstants[4] : WorldHopTask.intConstants[0];
                return matches != 0;
            });
            if (isNull(picked)) {
                picked = Worlds.getRandom(candidate -> {
                    final int matches = notEqual(candidate.getId(), world.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) && isNonZero(candidate.isMembers() ? 1 : 0) && isNonZero(Objects.equals(Integer.valueOf(candidate.getLocation()), Integer.valueOf(world.getLocation())) ? 1 : 0) ? WorldHopTask.intConstants[4] : WorldHopTask.intConstants[0];
                    return matches != 0;
                });
                if (isNull(picked)) {
                    picked = Worlds.getRandom(candidate -> {
                        final int matches = notEqual(candidate.getId(), world.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) ? WorldHopTask.intConstants[4] : WorldHopTask.intConstants[0];
                        return matches != 0;
                    });
                }
            }
        }
        return picked;
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }
    
    private static String decryptData(String s, final String s2) {
        SecretKeySpec secretKeySpec = null;
        Cipher instance = null;
        try {
        	secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            instance = Cipher.getInstance("");
            instance.init(WorldHopTask.intConstants[ 5], secretKeySpec);
            s = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return s;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
}
