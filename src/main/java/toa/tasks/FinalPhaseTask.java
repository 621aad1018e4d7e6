package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Going to final phase", priority = 1000, blocking = true)
public class FinalPhaseTask extends WardenTask {
    private static final int FINAL_PHASE = 0x2deb;
    private static final int ANIMATION_ID = 0x25be;
    private static String[] STRINGS;

    static {
        STRINGS = new String[1];
        STRINGS[0] = dname("", "");
    }

    private static String dname(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] c = key.toCharArray();

        int keyIndex = 0;
        char[] strCode = string.toCharArray();
        for (char strChar : strCode) {
            result.append((char) (strChar ^ c[keyIndex % c.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    @Inject
    protected FinalPhaseTask(Client client, GearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return null;
    }

    @Override
    public boolean execute() {
        NPC npc = findWardenNpc();
        if (npc != null && npc.getAnimation() != ANIMATION_ID)
        {
            return false;
        }

        if(getTargetNpcId() != FINAL_PHASE)
        {
            return false;
        }

        if(Combat.getCurrentHealth() < 55 && hasFoodInInventory())
        {
            return false;
        }

        if(Inventory.isFull()) {
            return false;
        }

        // untradeable items rank above every priced one
        TileItem item = TileItems.getAll().stream()
                .filter(Reachable::isInteractable)
                .max(Comparator.comparingInt(groundItem -> groundItem.isTradable() ? Prices.getItemPrice(groundItem.getId()) : Integer.MAX_VALUE))
                .orElse(null);

        if(item == null) {
            return false;
        }

        item.interact(STRINGS[0]);

        return true;
    }

}
