package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;

/**
 * Swaps to the obelisk gear when a name contains the trigger text; any other name gives no ids.
 */
@TaskDesc(name = "Swapping for obelisk", register = true)
public class WardenPhaseTask extends SpecAttackTask {
	/**
	 * Decoded once, when the class loads.
	 */
	private static final String SWAP_TRIGGER = xorDecode("", "");

	@Inject
	public WardenPhaseTask(TOAConfig config, ExecutorService executor) {
		super(config, executor);
	}


	@Override
	public int[] resolveIds(String name) {
		// Uses contains, so the trigger may appear anywhere in the name.
		if (name.contains(SWAP_TRIGGER)) {
			return selectedIds(this.config.obeliskGear());
		}
		// Returns an empty array, not null, meaning nothing to swap.
		return new int[0];
	}

	@Override
	public boolean isEnabled() {
		// Enabled only while an obelisk gear setup is selected.
		return this.config.obeliskGear().isSelected();
	}

	// Base64-decodes the input and XORs each char with the repeating key.
	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			// The key index wraps around: with a 3-char key, chars 0, 3 and 6 share key char 0.
			// The XOR works on UTF-16 chars, not raw bytes.
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}
}
