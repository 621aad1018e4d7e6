// Stand-in for the host client's interface: a spell that can be selected.
package net.unethicalite.api.magic;

public interface Spell {
    String name();
}
