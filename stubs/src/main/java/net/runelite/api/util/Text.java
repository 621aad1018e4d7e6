// Stand-in for the host client's text helpers.
package net.runelite.api.util;

public class Text {
    /** The text without its markup tags such as <col=ff0000>. */
    public static String removeTags(String text) {
        return text == null ? null : text.replaceAll("<[^>]*>", "");
    }
}
