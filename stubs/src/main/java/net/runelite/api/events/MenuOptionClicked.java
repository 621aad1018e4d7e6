// Stand-in for the host client's event: a menu option clicked; a subscriber may consume it, though here no click follows to hold back.
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

public class MenuOptionClicked {
    private final MenuEntry menuEntry;

    public MenuOptionClicked(MenuEntry menuEntry) {
        this.menuEntry = menuEntry;
    }

    public MenuEntry getMenuEntry() { return menuEntry; }

    public String getMenuOption() { return menuEntry.getOption(); }

    public String getMenuTarget() { return menuEntry.getTarget(); }

    /**
     * Does nothing in this stub; in RuneLite, consuming the event stops the click from being acted
     * on.
     */
    public void setConsumed(boolean consumed) { }
}
