// Stand-in for the host client's magic helpers.
package net.unethicalite.api.magic;

import net.runelite.api.Client;

/**
 * Selecting stores the spell's name on the client and logs it.
 */
public class Magic {
    public static SpellBook getCurrentSpellBook() { return SpellBook.getCurrent(); }

    public static void selectSpell(Spell spell) {
        Client.current().selectedSpell = spell.name();
        Client.current().act("select spell " + spell.name());
    }

    public static boolean isSpellSelected(Spell spell) { return spell.name().equals(Client.current().selectedSpell); }
}
