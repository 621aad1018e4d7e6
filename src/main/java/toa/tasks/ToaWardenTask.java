package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.util.HashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class ToaWardenTask extends BaseTask
{
    private static final int regionId;
    private static final int tileObjectId;

    private static final int cloudGraphicId;

    private static final int waitingAnimationId;

    // Region, object, NPC, animation and graphic ids used by this task
    private static int[] constants;
    
    static {
        initConstants();
        cloudGraphicId = ToaWardenTask.constants[13];
        regionId = ToaWardenTask.constants[0];
        tileObjectId = ToaWardenTask.constants[3];
        waitingAnimationId = ToaWardenTask.constants[11];
    }
    
    @Inject
    protected ToaWardenTask(final Client client, final GearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }
    
    public boolean isPhaseActive() {
        return this.getTargetNpcId() == ToaWardenTask.constants[6] || this.getTargetNpcId() == ToaWardenTask.constants[7];
    }

    @Override
    public boolean isRoomActive() {
        final int bossNpcId = this.getTargetNpcId();
        return bossNpcId == ToaWardenTask.constants[4] || bossNpcId == ToaWardenTask.constants[5]
                || bossNpcId == ToaWardenTask.constants[6] || bossNpcId == ToaWardenTask.constants[7];
    }
    
    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return config.finalWardenGear();
    }
    
    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecConfig() {
        return config.finalWardenSpec();
    }
    
    @Override
    public int getRegionId() {
        return ToaWardenTask.constants[0];
    }
    
    @Override
    public boolean needsSetup() {
        return ToaWardenTask.constants[2] != 0;
    }
    
    @Override
    public boolean hasNearbyObject() {
        return TileObjects.getNearest(new int[] { ToaWardenTask.constants[3] }) == null && this.getTargetNpcId() <= 0;
    }
    
    public NPC getNearestNpc() {
        return NPCs.getNearest(new int[] { ToaWardenTask.constants[4], ToaWardenTask.constants[5], ToaWardenTask.constants[6], ToaWardenTask.constants[7] });
    }
    
    public Set<WorldPoint> getCloudTiles(final int frame) {
        final Set<WorldPoint> cloudTiles = new HashSet<WorldPoint>();
        this.client.getGraphicsObjects().forEach(e -> {
            if (e.getId() == ToaWardenTask.constants[13] && e.getFrame() > frame) {
                cloudTiles.add(WorldPoint.fromLocal(this.client, e.getLocation()));
            }
        });
        return cloudTiles;
    }
    
    public Set<WorldPoint> getCurrentCloudTiles() {
        return this.getCloudTiles(ToaWardenTask.constants[12]);
    }
    
    public boolean isNpcInAnimation() {
        final NPC npc = this.getNearestNpc();
        return npc != null && npc.getAnimation() == ToaWardenTask.constants[11];
    }
    
    private static void initConstants() {
        ToaWardenTask.constants = new int[14];
        ToaWardenTask.constants[0] = 15696;
        ToaWardenTask.constants[1] = 1;
        ToaWardenTask.constants[2] = 0;
        ToaWardenTask.constants[3] = 44942;
        ToaWardenTask.constants[4] = 11761;
        ToaWardenTask.constants[5] = 11762;
        ToaWardenTask.constants[6] = 11763;
        ToaWardenTask.constants[7] = 11764;
        ToaWardenTask.constants[8] = 4;
        ToaWardenTask.constants[9] = 2;
        ToaWardenTask.constants[10] = 3;
        ToaWardenTask.constants[11] = 9685;
        ToaWardenTask.constants[12] = 6;
        ToaWardenTask.constants[13] = 2251;
    }
}
