package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(
	name = "Entering TOA"
)
public class EnterToaTask extends GatedTask
{
	
    @Inject
	protected SquireAutoTOA plugin;
	private static final int ENTRY_OBJECT_ID;
	
	static {
   initIntConstants();
   initStrings();
   ENTRY_OBJECT_ID = EnterToaTask.intConstants[2];
	}
	
    private static boolean notSame(final Object o, final Object o2) {
        return o != o2;
    }
    
    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static String[] strings;
    private static int[] intConstants;
    
    private static void initIntConstants() {
        EnterToaTask.intConstants = new int[6];
        EnterToaTask.intConstants[ 0] = " ".length();
        EnterToaTask.intConstants[ 1] = (0x46 ^ 0x71) & ~(0x47 ^ 0x70);
        EnterToaTask.intConstants[ 2] = ~0xa84 & 0xbe8d;
        EnterToaTask.intConstants[ 3] = "  ".length();
        EnterToaTask.intConstants[ 4] = "   ".length();
        EnterToaTask.intConstants[ 5] = 0x76 ^ 0x60 ^ (0xf ^ 0x11);
    }
    
    @Override
    public boolean isComplete()
    {
		
		TileObject entryObject = TileObjects.getNearest(EnterToaTask.ENTRY_OBJECT_ID);
        
        if (isNull(entryObject)) {
            return EnterToaTask.intConstants[ 1] != 0;
        }

        if (isNonZero(this.config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0)) {
            return EnterToaTask.intConstants[ 1] != 0;
        }

        if (isZero(Tabs.isOpen(Tab.INVENTORY) ? 1 : 0)) {
            Tabs.open(Tab.INVENTORY);
            return EnterToaTask.intConstants[ 0] != 0;
        }

        if (notSame(Magic.getCurrentSpellBook(), SpellBook.ANCIENT)) {
            Log.info(EnterToaTask.strings[EnterToaTask.intConstants[ 1]]);
            this.plugin.forceStop();
            return EnterToaTask.intConstants[ 1] != 0;
        }

        if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return EnterToaTask.intConstants[ 0] != 0;
        }

        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0)) {
            Dialog.chooseOption(new String[] { EnterToaTask.strings[EnterToaTask.intConstants[ 0]] });
            return EnterToaTask.intConstants[ 0] != 0;
        }
        
        entryObject.interact(EnterToaTask.strings[EnterToaTask.intConstants[ 3]]);
       return EnterToaTask.intConstants[0] != 0;
    }

 	private static void initStrings() {
        EnterToaTask.strings = new String[EnterToaTask.intConstants[ 4]];
        EnterToaTask.strings[EnterToaTask.intConstants[ 1]] = decryptDes("", "CPepl");
        EnterToaTask.strings[EnterToaTask.intConstants[ 0]] = decryptBlowfish("", "");
        EnterToaTask.strings[EnterToaTask.intConstants[ 3]] = xorDecode("", "");
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static String decryptDes(String s, final String s2) {
        SecretKeySpec secretKeySpec = null;
        Cipher instance = null;
        try {
        	secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), EnterToaTask.intConstants[ 5]), "DES");
            instance = Cipher.getInstance("DES");
            instance.init(EnterToaTask.intConstants[ 3], secretKeySpec);
            s = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return s;
    }
    
    @Inject
	protected EnterToaTask(Client client, TOAConfig config) {
		super(client, config);
	}
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = EnterToaTask.intConstants[ 1];
        for (char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static String decryptBlowfish(final String s, final String s2) {
        SecretKeySpec secretKeySpec = null;
        Cipher instance = null;
        try {
        	secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            instance = Cipher.getInstance("Blowfish");
            instance.init(EnterToaTask.intConstants[ 3], secretKeySpec);
            final String s3 = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return s3;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
