package toa.tasks;

import java.util.List;

import lombok.Getter;

// The raid's supply items, each with the item ids of its doses or uses
public enum ItemGroup {
    TEARS_OF_ELIDINIS(27327, 27329, 27331, 27333),
    AMBROSIA(27347),
    NECTAR(27315, 27317, 27319, 27321),
    SMELLING_SALTS(27343, 27345),
    LIQUID_ADRENALINE(27339, 27341),
    SILK_DRESSING(27323, 27325),
    BLESSED_CRYSTAL_SCARAB(27335, 27337);

    @Getter
    private final List<Integer> itemIds;

    ItemGroup(Integer... itemIds) {
        this.itemIds = List.of(itemIds);
    }

    public boolean contains(int itemId) {
        return itemIds.contains(itemId);
    }

    public static ItemGroup fromItemId(int itemId) {
        for (ItemGroup group : values()) {
            if (group.contains(itemId)) {
                return group;
            }
        }
        return null;
    }
}
