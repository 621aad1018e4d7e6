package gg.normetro.autotoa;

import net.runelite.api.Prayer;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

import toa.tasks.Room;

public interface TOAConfig
{
    // The offensive prayer used with each weapon style
    enum BoostPrayer
    {
        ULTIMATE_STRENGTH(Prayer.ULTIMATE_STRENGTH),
        CHIVALRY(Prayer.CHIVALRY),
        PIETY(Prayer.PIETY),
        EAGLE_EYE(Prayer.EAGLE_EYE),
        RIGOUR(Prayer.RIGOUR),
        MYSTIC_MIGHT(Prayer.MYSTIC_MIGHT),
        AUGURY(Prayer.AUGURY);

        private final Prayer prayer;

        BoostPrayer(Prayer prayer)
        {
            this.prayer = prayer;
        }

        public Prayer getPrayer()
        {
            return prayer;
        }
    }

    default boolean anonymize() { return false; }

    // The URL the loot notification is posted to; blank sends nothing
    default String webhook() { return ""; }

    default boolean dehydration() { return false; }

    default boolean overlyDraining() { return false; }

    default boolean keepBack() { return false; }

    default boolean redX() { return false; }

    default boolean disableHopping() { return false; }

    default String worldsHopping() { return ""; }

    default ConfigStorageBox<BankLoadout> loadout() { return new ConfigStorageBox<>(null); }

    default Room firstRoom() { return Room.APMEKEN; }

    default Room secondRoom() { return Room.HET; }

    default Room thirdRoom() { return Room.SCABARAS; }

    default Room fourthRoom() { return Room.CRONDIS; }

    default BoostPrayer meleePrayer() { return BoostPrayer.PIETY; }

    default BoostPrayer rangePrayer() { return BoostPrayer.RIGOUR; }

    default BoostPrayer magePrayer() { return BoostPrayer.AUGURY; }

    default ConfigStorageBox<EquipmentSetup> babaAttackStyle() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> babaSpecialStyle() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> babaBaboonAttackStyle() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> babaBoulderAttackStyle() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> gearSwapZebak() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> specGearZebak() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> kephriGearSwap() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> kephriMelee() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> kephriRanger() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> kephriSwarm() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> kephriSpecialGear() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> meleeGearAkkha() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> rangeGearAkkha() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> mageGearAkkha() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> shadowAttackStyle() { return new ConfigStorageBox<>(null); }

    default boolean butterfly() { return false; }

    default ConfigStorageBox<EquipmentSetup> obeliskGear() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> mageP2Warden() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> rangedP2Warden() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> skullsGear() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> finalWardenGear() { return new ConfigStorageBox<>(null); }

    default ConfigStorageBox<EquipmentSetup> finalWardenSpec() { return new ConfigStorageBox<>(null); }
}
