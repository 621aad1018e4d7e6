package toa.tasks;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public final class BoulderSolution
{
    // Boolean results and hash multipliers used by equals and hashCode
    private static int[] constants;

    private final boolean diagonal;
    final NPC boulder;
    final NPC jug;
    final boolean needsAttack;
    final WorldPoint towards;
    
    public boolean getDiagonal() {
        return this.diagonal;
    }
    
    public NPC getBoulder() {
        return this.boulder;
    }
    
    public NPC getJug() {
        return this.jug;
    }
    
    public WorldPoint getTowards() {
        return this.towards;
    }
    
    public boolean getNeedsAttack() {
        return this.needsAttack;
    }
    
    public WorldPoint getPushDestination() {
        int worldX = 0;
        int worldY = 0;
        if (this.getDiagonal()) {
            worldX = (int)Math.signum(this.jug.getWorldX() - this.towards.getWorldX());
            worldY = (int)Math.signum(this.jug.getWorldY() - this.towards.getWorldY());
        }
        else if (this.jug.getWorldY() != this.boulder.getWorldY() && this.jug.getWorldY() != this.towards.getWorldY()) {
            worldY = (int)Math.signum(this.jug.getWorldY() - this.boulder.getWorldY());
        }
        else {
            worldX = (int)Math.signum(this.jug.getWorldX() - this.boulder.getWorldX());
        }
        return this.jug.getWorldLocation().dx(worldX).dy(worldY);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return BoulderSolution.constants[0] != 0;
        }
        if (!(o instanceof BoulderSolution)) {
            return BoulderSolution.constants[1] != 0;
        }
        final BoulderSolution boulderSolution = (BoulderSolution)o;
        if (this.getDiagonal() != boulderSolution.getDiagonal()) {
            return BoulderSolution.constants[1] != 0;
        }
        if (this.getNeedsAttack() != boulderSolution.getNeedsAttack()) {
            return BoulderSolution.constants[1] != 0;
        }
        final NPC boulder = this.getBoulder();
        final NPC boulder2 = boulderSolution.getBoulder();
        if (boulder == null) {
            if (boulder2 != null) {
                return BoulderSolution.constants[1] != 0;
            }
        }
        else if (!boulder.equals(boulder2)) {
            return BoulderSolution.constants[1] != 0;
        }
        final NPC jug = this.getJug();
        final NPC jug2 = boulderSolution.getJug();
        if (jug == null) {
            if (jug2 != null) {
                return BoulderSolution.constants[1] != 0;
            }
        }
        else if (!jug.equals(jug2)) {
            return BoulderSolution.constants[1] != 0;
        }
        final WorldPoint towards = this.getTowards();
        final WorldPoint towards2 = boulderSolution.getTowards();
        if (towards == null) {
            if (towards2 != null) {
                return BoulderSolution.constants[1] != 0;
            }
        }
        else if (!towards.equals(towards2)) {
            return BoulderSolution.constants[1] != 0;
        }
        return BoulderSolution.constants[0] != 0;
    }
    
    @Override
    public int hashCode() {
        int n = BoulderSolution.constants[0];
        n = n * BoulderSolution.constants[2] + (this.getDiagonal() ? BoulderSolution.constants[3] : BoulderSolution.constants[4]);
        n = n * BoulderSolution.constants[2] + (this.getNeedsAttack() ? BoulderSolution.constants[3] : BoulderSolution.constants[4]);
        final NPC boulder = this.getBoulder();
        n = n * BoulderSolution.constants[2] + ((boulder == null) ? BoulderSolution.constants[5] : boulder.hashCode());
        final NPC jug = this.getJug();
        n = n * BoulderSolution.constants[2] + ((jug == null) ? BoulderSolution.constants[5] : jug.hashCode());
        final WorldPoint towards = this.getTowards();
        n = n * BoulderSolution.constants[2] + ((towards == null) ? BoulderSolution.constants[5] : towards.hashCode());
        return n;
    }
    
    @Override
    public String toString() {
        return "ClearBoulder.BoulderSolution(boulder=" + this.getBoulder() + ", jug=" + this.getJug() + ", towards=" + this.getTowards() + ", diagonal=" + this.getDiagonal() + ", needsAttack=" + this.getNeedsAttack() + ")";
    }
    
    private static void initConstants() {
        (constants = new int[6])[0] = 1;
        BoulderSolution.constants[1] = 0;
        BoulderSolution.constants[2] = 59;
        BoulderSolution.constants[3] = 79;
        BoulderSolution.constants[4] = 97;
        BoulderSolution.constants[5] = 43;
    }
    
    static {
        initConstants();
    }
    
    public BoulderSolution(final NPC boulder, final NPC jug, final WorldPoint towards, final boolean diagonal, final boolean needsAttack) {
        this.boulder = boulder;
        this.jug = jug;
        this.towards = towards;
        this.diagonal = diagonal;
        this.needsAttack = needsAttack;
    }
}
