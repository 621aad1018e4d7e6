// Stand-in for the host client: the menu actions of a thing the player clicks, logged as actions.
package net.runelite.api;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

public abstract class Interactable {
    protected String[] actions = new String[0];

    public String[] getActions() { return actions; }

    public void setActions(String... actions) { this.actions = actions; }

    public boolean hasAction(String... wanted) {
        return Arrays.stream(wanted).anyMatch(w -> w != null && Arrays.asList(actions).contains(w));
    }

    public boolean hasAction(Predicate<String> wanted) {
        return Arrays.stream(actions).anyMatch(a -> a != null && wanted.test(a));
    }

    public void interact(String action) {
        Client.current().act("interact " + describe() + (action == null ? " (no action)" : " \"" + action + "\""));
    }

    public void interact(String... wanted) {
        interact(Arrays.stream(wanted).filter(w -> w != null && Arrays.asList(actions).contains(w)).findFirst().orElse(null));
    }

    public void interact(int index) {
        interact(index >= 0 && index < actions.length ? actions[index] : null);
    }

    protected abstract String describe();

    protected static String quoted(String name) { return "\"" + Objects.toString(name, "") + "\""; }
}
