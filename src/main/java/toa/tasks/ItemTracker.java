package toa.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@Singleton
public class ItemTracker {
    private final Map<ItemGroup, Integer> itemCounts = new HashMap<>();

    private int lastActionTick;
    private int lastSecondaryTick;

    private static int[] intConstants;
    private static String[] strings;
    private static final int widgetGroupId;
    private static final int widgetChildId;

    static {
        initIntConstants();
        initStrings();

        widgetGroupId = intConstants[11];
        widgetChildId = intConstants[12];
    }

    private static void initStrings() {
        strings = new String[intConstants[13]];
        strings[intConstants[2]] = aesDecrypt("", "");
        strings[intConstants[1]] = xorDecode("", "");
    }

    public boolean isCooldownReady() {
        return isAtLeast(Static.getClient().getTickCount() - lastActionTick, intConstants[0])
                && isAtLeast(Static.getClient().getTickCount() - lastSecondaryTick, intConstants[0]);
    }

    public boolean isSecondaryCooldownReady() {
        return isAtLeast(Static.getClient().getTickCount() - lastSecondaryTick, intConstants[0]);
    }

    public boolean hasActionTicksPassed() {
        return isPositive(Static.getClient().getTickCount() - lastActionTick);
    }

    public boolean isHealthLow() {
        return isAtMost(Combat.getCurrentHealth(), intConstants[9]);
    }

    public boolean isInTargetRegion() {
        // true when either of the two map regions is loaded
        return !(isZero(isInMapRegion(intConstants[7]) ? 1 : 0) && !isNonZero(isInMapRegion(intConstants[8]) ? 1 : 0));
    }

    public boolean isTrackedWidgetVisible() {
        return Widgets.isVisible(getTrackedWidget());
    }

    public boolean shouldEngage() {
        List<NPC> attackers = NPCs.getAll(npc -> isSame(npc.getInteracting(), Players.getLocal()));

        if (isNotNull(NPCs.getNearest(npc -> npc.getName().contains(strings[intConstants[1]])))) {
            return isLessThan(Combat.getCurrentHealth(), intConstants[3]);
        }

        if (isNonZero(isInTargetRegion() ? 1 : 0)) {
            return isLessThan(Combat.getCurrentHealth(), intConstants[4]);
        }

        return isLessThan(Combat.getCurrentHealth(),
                isNonZero(attackers.isEmpty() ? 1 : 0) ? intConstants[5] : intConstants[6]);
    }

    public void markActionTick() {
        this.lastActionTick = Static.getClient().getTickCount();
    }

    public void markSecondaryTick() {
        this.lastSecondaryTick = Static.getClient().getTickCount();
    }

    public Widget getTrackedWidget() {
        return Widgets.get(intConstants[11], intConstants[12]);
    }

    public void countItems(Widget inventory) {
        if (isNotNull(inventory) && !isNull(inventory.getChildren())) {
            for (Widget item : inventory.getChildren()) {
                int itemId = item.getItemId();
                if (isEqual(itemId, intConstants[10])) {
                    continue;
                }

                ItemGroup group = ItemGroup.fromItemId(itemId);
                if (isNull(group)) {
                    continue;
                }
                int count = itemCounts.getOrDefault(group, intConstants[2]);
                itemCounts.put(group, count + item.getItemQuantity());
            }
        }
    }

    public boolean isInMapRegion(int mapRegion) {
        for (int region : Static.getClient().getMapRegions()) {
            if (isEqual(region, mapRegion)) {
                return toBoolean(intConstants[1]);
            }
        }
        return toBoolean(intConstants[2]);
    }

    public Map<ItemGroup, Integer> getItemCounts() {
        return itemCounts;
    }

    public void consumeItem(ItemGroup item) {
        Widget inventoryWidget = getTrackedWidget();
        if (isNotNull(inventoryWidget) && !isNull(inventoryWidget.getChildren())) {
            for (Widget child : inventoryWidget.getChildren()) {
                if (isNonZero(item.getItemIds().contains(child.getItemId()) ? 1 : 0)) {
                    if (isEqual(child.getItemId(), intConstants[10])) {
                        continue;
                    }

                    itemCounts.put(item, itemCounts.getOrDefault(item, intConstants[2]) - intConstants[1]);
                    if (isNotPositive(itemCounts.get(item))) {
                        itemCounts.remove(item);
                    }

                    child.interact(strings[intConstants[2]]);
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onWidgetLoaded(WidgetLoaded event) {
        if (isEqual(event.getGroupId(), intConstants[11])) {
            Widget inventoryWidget = getTrackedWidget();
            if (isNotNull(inventoryWidget) && !isNull(inventoryWidget.getChildren())) {
                itemCounts.clear();
                for (Widget child : inventoryWidget.getChildren()) {
                    if (isEqual(child.getItemId(), intConstants[10])) {
                        continue;
                    }

                    ItemGroup group = ItemGroup.fromItemId(child.getItemId());
                    if (isNull(group)) {
                        continue;
                    }
                    int count = itemCounts.getOrDefault(group, intConstants[2]);
                    itemCounts.put(group, count + child.getItemQuantity());
                }
            }
        }
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        if (isSame(event.getGameState(), GameState.LOGGED_IN)
                && isZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            itemCounts.clear();
        }
    }

    private static void initIntConstants(){
        intConstants = new int[14];
        intConstants[0]=(0x2A ^ 0x2E);
        intConstants[1]=toInt(" ".length());
        intConstants[2]=toInt((0x31D ^ 0x33D) & ~(0x2C7 ^ 0x2A7));
        intConstants[3]=(0x88 ^ 0xBA);
        intConstants[4]=(0x3C ^ 0x7A);
        intConstants[5]=(0x0B ^ 0x15);
        intConstants[6]=(0x0A ^ 0x22);
        intConstants[7]=15696;
        intConstants[8]=15184;
        intConstants[9]=(0xF ^ 0x2C);
        intConstants[10]=-" ".length();
        intConstants[11]=0x30A;
        intConstants[12]=(0x1E ^ 0x1B);
        intConstants[13]="  ".length();
    }

    private static String xorDecode(String s , String k){
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();
        char[]kc = k.toCharArray();
        int kl = kc.length;

        char[]sc = s.toCharArray();

        int o = toInt("".length());

        for(char c : sc){
            char k1 = kc[o % kl];
            sb.append((char)(c ^ k1));
            o++;
        }
        return String.valueOf(sb);
    }

    private static String aesDecrypt(String in,String key){
        try{
            MessageDigest md = MessageDigest.getInstance("");
            byte[]k = md.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(k,"");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[13],secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isSame(Object lhs, Object rhs) {
        return lhs == rhs;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNotPositive(int n) {
        return n <= 0;
    }

    private static boolean isLessThan(int lhs, int rhs) {
        return lhs < rhs;
    }

    private static boolean isAtLeast(int lhs, int rhs) {
        return lhs >= rhs;
    }

    private static boolean isAtMost(int lhs, int rhs) {
        return lhs <= rhs;
    }

    private static boolean isEqual(int lhs, int rhs) {
        return lhs == rhs;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean toBoolean(int n) {
        return n != 0;
    }

    private static int toInt(int n) {
        return n;
    }

}
