// Stand-in for the host client's varbit and varp reads.
package net.unethicalite.api.game;

import net.runelite.api.Client;

public class Vars {
    public static int getBit(int varbit) { return Client.current().getVarbitValue(varbit); }

    public static int getVarp(int varp) { return Client.current().getVarpValue(varp); }
}
