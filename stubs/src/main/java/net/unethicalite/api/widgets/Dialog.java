// Stand-in for the host client's dialog helpers over the dialog the stand-in world shows.
package net.unethicalite.api.widgets;

import java.util.Arrays;
import java.util.List;
import net.runelite.api.Client;

public class Dialog {
    private static Client client() { return Client.current(); }

    public static boolean isOpen() { return client().dialogContinue || client().dialogOptions != null; }

    public static boolean canContinue() { return client().dialogContinue; }

    public static boolean isViewingOptions() { return client().dialogOptions != null; }

    public static void continueSpace() {
        client().act("continue dialog");
        client().dialogContinue = false;
    }

    /** Chooses the first shown option that contains one of the given texts; false when none is shown. */
    public static boolean chooseOption(String... options) {
        List<String> shown = client().dialogOptions;
        for (int i = 0; shown != null && i < shown.size(); i++) {
            String option = shown.get(i);
            if (Arrays.stream(options).anyMatch(o -> o != null && option.contains(o))) {
                return chooseOption(i + 1);
            }
        }
        return false;
    }

    /** Chooses the option with the given number, counted from one. */
    public static boolean chooseOption(int index) {
        List<String> shown = client().dialogOptions;
        if (shown == null || index < 1 || index > shown.size()) {
            return false;
        }
        client().act("choose option " + index + " \"" + shown.get(index - 1) + "\"");
        client().dialogOptions = null;
        return true;
    }
}
