// Stand-in for the host client's time helper.
package net.unethicalite.api.commons;

import java.time.Duration;

public class Time {
    /** The duration as hours, minutes and seconds: 01:02:03. */
    public static String format(Duration duration) {
        long seconds = duration.getSeconds();
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
