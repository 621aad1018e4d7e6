// Stand-in for the host client: it holds the world the plug-in plays in (the local player, NPCs, objects, graphics,
// projectiles, ground items, varbits and varps, widgets, loaded map regions, the tick) and logs every action taken.
package net.runelite.api;

import java.awt.Canvas;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

public class Client {
    private static Client current;

    private final List<String> actions = new ArrayList<>();
    private final Canvas canvas = new Canvas();

    public final List<NPC> npcs = new ArrayList<>();
    public final List<Player> players = new ArrayList<>();
    public final List<TileObject> objects = new ArrayList<>();
    public final List<GraphicsObject> graphicsObjects = new ArrayList<>();
    public final List<Projectile> projectiles = new ArrayList<>();
    public final List<TileItem> groundItems = new ArrayList<>();
    public final List<Item> inventory = new ArrayList<>();
    public final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    public final List<Item> bank = new ArrayList<>();
    public final List<Item> rewardChest = new ArrayList<>();
    public final Map<Integer, Integer> varbits = new HashMap<>();
    public final Map<Integer, Integer> varps = new HashMap<>();
    public final Map<Integer, Widget> widgets = new HashMap<>();
    public final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
    public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    public final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
    public final List<World> worlds = new ArrayList<>();
    public final Set<WorldPoint> blocked = new HashSet<>();
    public final Map<Integer, Integer> prices = new HashMap<>();
    public final Set<Integer> twoHanded = new HashSet<>();

    private Player localPlayer;
    private int[] mapRegions = new int[0];
    private boolean instanced;
    private int tickCount;
    private GameState gameState = GameState.LOGGED_IN;
    private WorldPoint destination;
    public boolean runEnabled;
    public int runEnergy = 10000;
    public boolean staminaBoosted;
    public int specEnergy = 1000;
    public boolean specEnabled;
    public int poison;
    public World currentWorld;
    public boolean bankOpen;
    public boolean bankPinOpen;
    public boolean hopperOpen;
    public int keyboardIdleTicks;
    public int mouseIdleTicks;
    public int attackStyle;
    public String spellbook = "STANDARD";
    public String selectedSpell;
    public String openTab = "INVENTORY";
    public boolean dialogContinue;
    public List<String> dialogOptions;

    public Client() {
        current = this;
        for (Skill skill : Skill.values()) {
            // Every skill starts at 99 here unless a test changes the map, while the live client
            // reports the account's own levels.
            realLevels.put(skill, 99);
            boostedLevels.put(skill, 99);
        }
        for (Prayer prayer : Prayer.values()) {
            widgets.put(prayer.getWidgetInfo().getPackedId(), new Widget(prayer.getWidgetInfo().getPackedId(), -1, 0, "Activate"));
        }
    }

    /** The client the static APIs read: the one made last. */
    public static Client current() { return current; }

    /** Records an action the plug-in took this tick. */
    public synchronized void act(String action) {
        actions.add(action);
    }

    /** The actions taken since the last call, and clears them. */
    public synchronized List<String> drainActions() {
        List<String> taken = new ArrayList<>(actions);
        actions.clear();
        return taken;
    }


    /** One game tick: the tick count rises and a pending walk arrives. */
    public void tick() {
        tickCount++;
        if (destination != null && localPlayer != null) {
            // The walk lands in a single tick whatever the distance. In the game the player covers
            // one tile a tick, or two when running.
            localPlayer.setWorldLocation(destination);
            destination = null;
        }
    }

    public Canvas getCanvas() { return canvas; }

    public Player getLocalPlayer() { return localPlayer; }

    public void setLocalPlayer(Player localPlayer) {
        this.localPlayer = localPlayer;
        players.remove(localPlayer);
        players.add(0, localPlayer);
    }

    public int[] getMapRegions() { return mapRegions; }

    public void setMapRegions(int... mapRegions) { this.mapRegions = mapRegions; }

    public boolean isInInstancedRegion() { return instanced; }

    public void setInstanced(boolean instanced) { this.instanced = instanced; }

    public int getPlane() { return localPlayer == null ? 0 : localPlayer.getWorldLocation().getPlane(); }

    public int getTickCount() { return tickCount; }

    /** Client cycles run at thirty a tick. */
    public int getGameCycle() { return tickCount * 30; }

    public GameState getGameState() { return gameState; }

    public void setGameState(GameState gameState) { this.gameState = gameState; }

    public int getKeyboardIdleTicks() { return keyboardIdleTicks; }

    public int getMouseIdleTicks() { return mouseIdleTicks; }

    public List<GraphicsObject> getGraphicsObjects() { return graphicsObjects; }

    public List<Projectile> getProjectiles() { return projectiles; }

    public int getVarbitValue(int varbit) { return varbits.getOrDefault(varbit, 0); }

    public int getVarpValue(int varp) { return varps.getOrDefault(varp, 0); }

    public int getRealSkillLevel(Skill skill) { return realLevels.get(skill); }

    public int getBoostedSkillLevel(Skill skill) { return boostedLevels.get(skill); }

    public Widget getWidget(int packedId) { return widgets.get(packedId); }

    public Widget getWidget(int groupId, int childId) { return widgets.get(groupId << 16 | childId); }

    public ItemContainer getItemContainer(InventoryID id) {
        switch (id) {
            case EQUIPMENT:
                Item[] slots = new Item[EquipmentInventorySlot.values().length];
                equipment.forEach((slot, item) -> slots[slot.getSlotIdx()] = item);
                return new ItemContainer(slots);
            case INVENTORY:
                return new ItemContainer(inventory.toArray(new Item[0]));
            case TOA_REWARD_CHEST:
                return rewardChest.isEmpty() ? null : new ItemContainer(rewardChest.toArray(new Item[0]));
            default:
                return null;
        }
    }

    public Scene getScene() { return new Scene(this); }

    /** Sends a raw menu action, as a packet would. */
    public void interact(int identifier, int opcode, int param0, int param1) {
        act("menu action " + opcode + " on " + identifier + " (" + param0 + ", " + param1 + ")");
    }

    public WorldPoint getDestination() { return destination; }

    public void setDestination(WorldPoint destination) { this.destination = destination; }
}
