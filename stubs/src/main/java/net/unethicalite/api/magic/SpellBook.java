// Stand-in for the host client's enum: the spellbooks, and the Ancient spells.
package net.unethicalite.api.magic;

import net.runelite.api.Client;

public enum SpellBook {
    STANDARD, ANCIENT, LUNAR, NECROMANCY;

    public static SpellBook getCurrent() { return valueOf(Client.current().spellbook); }

    /**
     * Only Ancient spells here; the host client also has spell enums for the other spellbooks.
     */
    public enum Ancient implements Spell {
        ICE_RUSH, ICE_BURST, ICE_BLITZ, ICE_BARRAGE, BLOOD_RUSH, BLOOD_BURST, BLOOD_BLITZ, BLOOD_BARRAGE
    }
}
