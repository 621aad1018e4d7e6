// Stand-in for the host client's class: a damage splat.
package net.runelite.api;

/**
 * Unlike RuneLite's Hitsplat, this stub has no hitsplat type or disappear cycle.
 */
public class Hitsplat {
    private final int amount;
    private final boolean mine;

    public Hitsplat(int amount, boolean mine) {
        this.amount = amount;
        this.mine = mine;
    }

    public int getAmount() { return amount; }

    public boolean isMine() { return mine; }
}
