// Stand-in for the host client's class: an NPC or player in the world.
package net.runelite.api;

import java.awt.Shape;
import java.util.HashSet;
import java.util.Set;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class Actor extends Interactable implements Locatable {
    protected int id = -1;
    protected String name;
    protected WorldPoint worldLocation;
    protected int size = 1;
    protected int animation = -1;
    protected int animationFrame;
    protected int poseAnimation = -1;
    protected int graphic = -1;
    protected int healthRatio = -1;
    protected int healthScale = -1;
    protected int orientation;
    protected boolean dead;
    protected Actor interacting;
    protected final Set<Integer> spotAnims = new HashSet<>();

    public int getId() { return id; }

    public String getName() { return name; }

    @Override
    public WorldPoint getWorldLocation() { return worldLocation; }

    public void setWorldLocation(WorldPoint worldLocation) { this.worldLocation = worldLocation; }

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation.getX(), worldLocation.getY(), size, size, worldLocation.getPlane());
    }

    public void setSize(int size) { this.size = size; }

    public int getAnimation() { return animation; }

    public void setAnimation(int animation) { this.animation = animation; }

    public boolean isAnimating() { return animation != -1; }

    /**
     * No setter exists, so the frame stays 0 here, whereas the live client advances it while an
     * animation plays.
     */
    public int getAnimationFrame() { return animationFrame; }

    public int getPoseAnimation() { return poseAnimation; }

    public int getGraphic() { return graphic; }

    public void setGraphic(int graphic) { this.graphic = graphic; }

    public boolean hasSpotAnim(int spotAnimId) { return spotAnims.contains(spotAnimId) || graphic == spotAnimId; }

    public Set<Integer> getSpotAnims() { return spotAnims; }

    public int getHealthRatio() { return healthRatio; }

    public int getHealthScale() { return healthScale; }

    public void setHealth(int ratio, int scale) {
        this.healthRatio = ratio;
        this.healthScale = scale;
    }

    public int getOrientation() { return orientation; }

    public void setOrientation(int orientation) { this.orientation = orientation; }

    public boolean isDead() { return dead; }

    public void setDead(boolean dead) { this.dead = dead; }

    public Actor getInteracting() { return interacting; }

    public void setInteracting(Actor interacting) { this.interacting = interacting; }

    public boolean isMoving() {
        return this == Client.current().getLocalPlayer() && Client.current().getDestination() != null
                && !Client.current().getDestination().equals(worldLocation);
    }

    /** The actor's footprint as the stand-in renderer draws it: a top-down square over its tiles. */
    public Shape getConvexHull() {
        return Perspective.getCanvasAreaPoly(Client.current(), getWorldArea());
    }
}
