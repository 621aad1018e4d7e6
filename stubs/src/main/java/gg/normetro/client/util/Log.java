// Stand-in for the host client's log: prints a message, each {} replaced by the next argument.
package gg.normetro.client.util;

public class Log {
    public static void info(String message, Object... args) {
        String text = String.valueOf(message);
        for (Object arg : args) {
            int at = text.indexOf("{}");
            if (at < 0) {
                break;
            }
            text = text.substring(0, at) + arg + text.substring(at + 2);
        }
        System.out.println("log: " + text);
    }
}
