// Stand-in for the host client's enum: the prayers of the standard prayer book, each with its prayer-book widget.
package net.runelite.api;

import net.runelite.api.widgets.WidgetInfo;

public enum Prayer {
    THICK_SKIN, BURST_OF_STRENGTH, CLARITY_OF_THOUGHT, SHARP_EYE, MYSTIC_WILL, ROCK_SKIN, SUPERHUMAN_STRENGTH,
    IMPROVED_REFLEXES, RAPID_RESTORE, RAPID_HEAL, PROTECT_ITEM, HAWK_EYE, MYSTIC_LORE, STEEL_SKIN, ULTIMATE_STRENGTH,
    INCREDIBLE_REFLEXES, PROTECT_FROM_MAGIC, PROTECT_FROM_MISSILES, PROTECT_FROM_MELEE, EAGLE_EYE, MYSTIC_MIGHT,
    RETRIBUTION, REDEMPTION, SMITE, PRESERVE, CHIVALRY, PIETY, RIGOUR, AUGURY;

    /** The prayer's button in the prayer book (group 541). */
    public WidgetInfo getWidgetInfo() { return new WidgetInfo(541, 9 + ordinal()); }
}
