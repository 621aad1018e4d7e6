// Stand-in for the host client's event: a menu option clicked; a subscriber may consume it.
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

public class MenuOptionClicked {
    private final MenuEntry menuEntry;
    private boolean consumed;

    public MenuOptionClicked(MenuEntry menuEntry) {
        this.menuEntry = menuEntry;
    }

    public MenuEntry getMenuEntry() { return menuEntry; }

    public String getMenuOption() { return menuEntry.getOption(); }

    public String getMenuTarget() { return menuEntry.getTarget(); }

    public void setConsumed(boolean consumed) { this.consumed = consumed; }

    public boolean isConsumed() { return consumed; }
}
