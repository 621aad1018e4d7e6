package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Logging out and stopping", priority = Integer.MAX_VALUE, blocking = true, register = true)
public class LogoutAndStopTask extends GatedTask {
    // Chat text that signals the task to stop
    private static final String triggerText = decrypt("+ZZvAwmJQUya+BhIfGhzuA==", "UrxuE");

    private boolean stopSignalled;

    @Inject
    protected LogoutAndStopTask(final Client client, final TOAConfig config) {
        super(client, config);
    }

    @Subscribe
    public void onChatMessage(final ChatMessage event) {
        if (event.getMessage().contains(triggerText)) {
            this.stopSignalled = true;
        }
    }

    @Override
    public boolean isComplete() {
        if (!this.stopSignalled) {
            return false;
        }

        Squire.stop();
        autoTOA.forceStop();

        return true;
    }

    private static String decrypt(String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
