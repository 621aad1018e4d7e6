package gg.normetro.autotoa;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.autotoa.overlay.debug.DebugOverlay;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collection;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

import toa.tasks.ItemTracker;
import toa.tasks.WebhookNotifier;
import toa.tasks.TileOverlay;
import toa.tasks.NpcHullOverlay;
import toa.tasks.GraphicsOverlay;
import toa.tasks.ProjectileOverlay;
import toa.tasks.TileHullOverlay;
import toa.tasks.RaidInfoOverlay;
import toa.tasks.RoomOverlay;
import toa.tasks.EnterPathTask;
import toa.tasks.PreventLogoutTask;
import toa.tasks.GrabPickaxeTask;
import toa.tasks.LightPuzzleTask;
import toa.tasks.ObeliskPrayerTask;
import toa.tasks.WardenPrayerTask;
import toa.tasks.ElidinisPrayerTask;
import toa.tasks.FlickPrayerTask;
import toa.tasks.BabyPrayerTask;
import toa.tasks.BoulderDashTask;
import toa.tasks.RedXCycleTask;
import toa.tasks.AttackBabaTask;
import toa.tasks.AttackBaboonsTask;
import toa.tasks.DodgeBoulderTask;
import toa.tasks.DodgeFloorTilesTask;
import toa.tasks.MoveNextToRubbleTask;
import toa.tasks.BabaMovementTask;
import toa.tasks.BabboonPrayer;
import toa.tasks.PillarVentTask;
import toa.tasks.VolatileBaboonTask;
import toa.tasks.ChestRoomLooter;
import toa.tasks.AttackKephriTask;
import toa.tasks.RunToggleTask;
import toa.tasks.ApplySilkTask;
import toa.tasks.CrackScarabTask;
import toa.tasks.DrinkAmbrosiaTask;
import toa.tasks.DrinkBrewTask;
import toa.tasks.DrinkPotionTask;
import toa.tasks.DrinkPrayerTask;
import toa.tasks.DrinkRestoreTask;
import toa.tasks.DrinkStaminaTask;
import toa.tasks.DropSupplies;
import toa.tasks.EatFood;
import toa.tasks.CurePoison;
import toa.tasks.SmellingSaltsTask;
import toa.tasks.SunKerisTask;
import toa.tasks.AkkhaPrayerTask;
import toa.tasks.AkkhaMovementTask;
import toa.tasks.AkkhaShadowAttackTask;
import toa.tasks.AkkhaPositionTask;
import toa.tasks.AkkhaPhaseTask;
import toa.tasks.AkkhaSpecialTask;
import toa.tasks.AkkhaEnrageTask;
import toa.tasks.AttackAkkhaTask;
import toa.tasks.WardenCoreTask;
import toa.tasks.DodgeSkullTask;
import toa.tasks.DodgeSolidifyTask;
import toa.tasks.SafespotTask;
import toa.tasks.FinalPhaseTask;
import toa.tasks.AttackP1Warden;
import toa.tasks.WardenTask;
import toa.tasks.SkullAttackTask;
import toa.tasks.BaBaBoulderTask;
import toa.tasks.DodgeLightningTask;
import toa.tasks.DodgeTilesTask;
import toa.tasks.AttackZebakTask;
import toa.tasks.AvoidBloodCloudTask;
import toa.tasks.ClearBoulderTask;
import toa.tasks.PoisonSplatDodgeTask;
import toa.tasks.WaveDodgeTask;
import toa.tasks.EscapeWaterTask;
import toa.tasks.MoveOffPoisonTask;
import toa.tasks.MoveToCenterTask;
import toa.tasks.ZebakPrayerTask;
import toa.tasks.ZebakTask;
import toa.tasks.KephriScarabTask;
import toa.tasks.KephriPositionTask;
import toa.tasks.MeleeScarabTask;
import toa.tasks.MedicSwarmTask;
import toa.tasks.SwarmAttackTask;
import toa.tasks.DungDodgeTask;
import toa.tasks.EggKillTask;
import toa.tasks.KephriPrayerTask;
import toa.tasks.MoveAwayFromDungTask;
import toa.tasks.MoveToBestSpotTask;
import toa.tasks.LightPuzzleRouteTask;
import toa.tasks.MatchPuzzleTask;
import toa.tasks.ObeliskPuzzleTask;
import toa.tasks.PressureOrderTask;
import toa.tasks.PuzzleMovementTask;
import toa.tasks.ProgressPuzzleTask;
import toa.tasks.PuzzlePrayerHandler;
import toa.tasks.WardenPositionTask;
import toa.tasks.DodgeUfoTask;
import toa.tasks.MoveWithChargeTask;
import toa.tasks.WardenPhaseTask;
import toa.tasks.DecantPotionsTask;
import toa.tasks.WithdrawSupplies;
import toa.tasks.BankForReturn;
import toa.tasks.DeathItemClaimer;
import toa.tasks.PreRaidCheckTask;
import toa.tasks.PostRaidTask;
import toa.tasks.EnterToaTask;
import toa.tasks.WorldHopTask;
import toa.tasks.GatedTask;
import toa.tasks.RestockTask;
import toa.tasks.LogoutAndStopTask;
import toa.tasks.GraphicsTracker;
import toa.tasks.NpcTracker;
import toa.tasks.SpawnTracker;
import toa.tasks.TaskServices;
import toa.tasks.HitsplatTracker;

@PluginDescriptor(
        name = "Paladin Auto TOA",
        description = "Different helpers/automation for TOA",
        enabledByDefault = false
)
@SquireUtil
public class SquireAutoTOA extends SquirePlugin {

    private static final Set<Integer> mutedSoundIds;
    private static final Set<Integer> lootItemIds;
    private static String[] chatKeywords;
    private static int[] constants;

    @Getter
    @Setter
    private boolean scanning = SquireAutoTOA.constants[0] != 0;

    @Getter
    @Setter
    private boolean active;

    @Getter
    @Setter
    private boolean ready = SquireAutoTOA.constants[0] != 0;

    @Getter
    @Setter
    private int lastSpecTick = SquireAutoTOA.constants[0];

    @Getter
    private int startCount = SquireAutoTOA.constants[0];

    @Getter
    private int completionCount = SquireAutoTOA.constants[0];

    @Getter
    private int idleCount = SquireAutoTOA.constants[0];

    @Getter
    @Setter
    private int healthThreshold = SquireAutoTOA.constants[1];

    @Inject
    private RoomOverlay roomOverlay;

    @Inject
    private DebugOverlay debugOverlay;

    @Inject
    private TileOverlay tileOverlay;

    @Inject
    private ProjectileOverlay projectileOverlay;

    @Inject
    private TileHullOverlay tileHullOverlay;

    @Inject
    private NpcHullOverlay npcHullOverlay;

    @Inject
    private RaidInfoOverlay raidInfoOverlay;

    @Inject
    private GraphicsOverlay graphicsOverlay;

    @Inject
    private SpawnTracker spawnTracker;

    @Inject
    private HitsplatTracker hitsplatTracker;

    @Inject
    private NpcTracker npcTracker;

    @Inject
    private ItemTracker itemTracker;

    @Inject
    private GraphicsTracker graphicsTracker;

    @Inject
    private TaskServices services;

    @Inject
    private TOAConfig config;

    @Inject
    private EventBus eventBus;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private ConfigManager configManager;


    public SquireAutoTOA() {
        this.active = (SquireAutoTOA.constants[0] != 0);
        this.healthThreshold = SquireAutoTOA.constants[1];
    }

    @Override
    protected void onStart() {
        try {
            this.active = (SquireAutoTOA.constants[0] != 0);
            this.scanning = (SquireAutoTOA.constants[0] != 0);
            this.ready = (SquireAutoTOA.constants[0] != 0);
            this.startCount = SquireAutoTOA.constants[0];
            this.idleCount = SquireAutoTOA.constants[0];
            this.completionCount = SquireAutoTOA.constants[0];
            this.spawnTracker.refresh();
            this.graphicsTracker.reset();
            this.services.reset();
            this.eventBus.register(this.spawnTracker);
            this.eventBus.register(this.services);
            this.eventBus.register(this.npcTracker);
            this.eventBus.register(this.graphicsTracker);
            this.eventBus.register(this.itemTracker);
            this.eventBus.register(this.hitsplatTracker);
            this.overlayManager.add(this.tileHullOverlay);
            this.overlayManager.add(this.tileOverlay);
            this.overlayManager.add(this.raidInfoOverlay);
            this.overlayManager.add(this.projectileOverlay);
            this.overlayManager.add(this.npcHullOverlay);
            this.overlayManager.add(this.graphicsOverlay);
            this.overlayManager.add(this.debugOverlay);
            this.overlayManager.add(this.roomOverlay);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getRaidVarp() { return Vars.getVarp(SquireAutoTOA.constants[98]); }

    public void resetState() {
        setHealthThreshold(SquireAutoTOA.constants[32]);
        setReady(SquireAutoTOA.constants[0] != 0);
    }

    public NPC findNearestNpc() {
        return NPCs.getNearest(getRaidVarp());
    }

    public boolean matchesNearbyNpcId(int... ids) {
        return nearestNpcMatches(npc -> {
            for (int id : ids) {
                if (id == npc.getId()) {
                    return (SquireAutoTOA.constants[3] != 0);
                }
            }
            return (SquireAutoTOA.constants[0] != 0);
        });
    }

    public boolean nearestNpcMatches(Predicate<NPC> condition) {
        NPC nearest = findNearestNpc();
        return (nearest != null && condition.and(npc -> ((npc.isDead() == (SquireAutoTOA.constants[0] != 0)) ? (SquireAutoTOA.constants[3] != 0) : (SquireAutoTOA.constants[0] != 0))).test(nearest));
    }

    @Provides
    @SuppressWarnings("unused")
    TOAConfig provideConfig(final ConfigManager configManager) {
        return configManager.getConfig(TOAConfig.class);
    }



    @Subscribe
    public void onSoundEffectPlayed(final SoundEffectPlayed event) {
        if (SquireAutoTOA.constants[0] != (SquireAutoTOA.mutedSoundIds.contains(event.getSoundId()) ? 1 : 0)) {
            event.consume();
        }
    }

    @Subscribe
    public void onChatMessage(final ChatMessage event) {
        if (SquireAutoTOA.constants[0] != (event.getMessage().startsWith(SquireAutoTOA.chatKeywords[SquireAutoTOA.constants[0]]) ? 1 : 0)) {
            this.startCount += SquireAutoTOA.constants[3];
            this.idleCount = SquireAutoTOA.constants[0];
        }
        if (SquireAutoTOA.constants[0] != (event.getMessage().contains(SquireAutoTOA.chatKeywords[SquireAutoTOA.constants[3]]) ? 1 : 0)) {
            this.completionCount += SquireAutoTOA.constants[3];
            this.idleCount = SquireAutoTOA.constants[0];
        }
        if (SquireAutoTOA.constants[0] != (event.getMessage().contains(SquireAutoTOA.chatKeywords[SquireAutoTOA.constants[4]]) ? 1 : 0)) {
            ++this.idleCount;
        }
    }


    @Subscribe
    public void onLootReceived(final LootReceived event) {
        if (SquireAutoTOA.constants[0] == (event.getName().contains(SquireAutoTOA.chatKeywords[SquireAutoTOA.constants[5]]) ? 1 : 0))
        {
            return;
        }
        final int raidLevel = Static.getClient().getVarbitValue(SquireAutoTOA.constants[99]);
        final Collection<ItemStack> items = event.getItems();
        WebhookNotifier.sendNotification(items.stream().filter(item -> SquireAutoTOA.lootItemIds.contains(item.getId())).findFirst().orElse(null), items, String.valueOf(raidLevel), this.config.anonymize(), this.config.webhook());
    }

    @Override
    protected void onStop() {
        this.eventBus.unregister(this.spawnTracker);
        this.eventBus.unregister(this.services);
        this.eventBus.unregister(this.npcTracker);
        this.eventBus.unregister(this.graphicsTracker);
        this.eventBus.unregister(this.itemTracker);
        this.eventBus.unregister(this.hitsplatTracker);
        this.overlayManager.remove(this.tileHullOverlay);
        this.overlayManager.remove(this.tileOverlay);
        this.overlayManager.remove(this.raidInfoOverlay);
        this.overlayManager.remove(this.projectileOverlay);
        this.overlayManager.remove(this.npcHullOverlay);
        this.overlayManager.remove(this.graphicsOverlay);
        this.overlayManager.remove(this.debugOverlay);
        this.overlayManager.remove(this.roomOverlay);
    }

    @Override
    protected Class<?>[] tasks() {
        final Class<?>[] taskClasses = new Class<?>[SquireAutoTOA.constants[2]];
        taskClasses[SquireAutoTOA.constants[0]] = PreRaidCheckTask.class;
        taskClasses[SquireAutoTOA.constants[3]] = DeathItemClaimer.class;
        taskClasses[SquireAutoTOA.constants[4]] = EnterToaTask.class;
        taskClasses[SquireAutoTOA.constants[5]] = WorldHopTask.class;
        taskClasses[SquireAutoTOA.constants[6]] = GatedTask.class;
        taskClasses[SquireAutoTOA.constants[7]] = RestockTask.class;
        taskClasses[SquireAutoTOA.constants[8]] = SunKerisTask.class;
        taskClasses[SquireAutoTOA.constants[9]] = PillarVentTask.class;
        taskClasses[SquireAutoTOA.constants[10]] = BabaMovementTask.class;
        taskClasses[SquireAutoTOA.constants[11]] = VolatileBaboonTask.class;
        taskClasses[SquireAutoTOA.constants[12]] = BabboonPrayer.class;
        taskClasses[SquireAutoTOA.constants[13]] = BoulderDashTask.class;
        taskClasses[SquireAutoTOA.constants[14]] = MoveNextToRubbleTask.class;
        taskClasses[SquireAutoTOA.constants[15]] = DodgeFloorTilesTask.class;
        taskClasses[SquireAutoTOA.constants[16]] = AttackBabaTask.class;
        taskClasses[SquireAutoTOA.constants[17]] = AttackBaboonsTask.class;
        taskClasses[SquireAutoTOA.constants[18]] = DodgeBoulderTask.class;
        taskClasses[SquireAutoTOA.constants[19]] = BabyPrayerTask.class;
        taskClasses[SquireAutoTOA.constants[20]] = RedXCycleTask.class;
        taskClasses[SquireAutoTOA.constants[21]] = ZebakTask.class;
        taskClasses[SquireAutoTOA.constants[22]] = AttackZebakTask.class;
        taskClasses[SquireAutoTOA.constants[23]] = ClearBoulderTask.class;
        taskClasses[SquireAutoTOA.constants[24]] = WaveDodgeTask.class;
        taskClasses[SquireAutoTOA.constants[25]] = EscapeWaterTask.class;
        taskClasses[SquireAutoTOA.constants[26]] = MoveOffPoisonTask.class;
        taskClasses[SquireAutoTOA.constants[27]] = ZebakPrayerTask.class;
        taskClasses[SquireAutoTOA.constants[28]] = PoisonSplatDodgeTask.class;
        taskClasses[SquireAutoTOA.constants[29]] = AvoidBloodCloudTask.class;
        taskClasses[SquireAutoTOA.constants[30]] = MoveToCenterTask.class;
        taskClasses[SquireAutoTOA.constants[31]] = MatchPuzzleTask.class;
        taskClasses[SquireAutoTOA.constants[32]] = PressureOrderTask.class;
        taskClasses[SquireAutoTOA.constants[33]] = PuzzleMovementTask.class;
        taskClasses[SquireAutoTOA.constants[34]] = LightPuzzleRouteTask.class;
        taskClasses[SquireAutoTOA.constants[35]] = ObeliskPuzzleTask.class;
        taskClasses[SquireAutoTOA.constants[36]] = PuzzlePrayerHandler.class;
        taskClasses[SquireAutoTOA.constants[37]] = ProgressPuzzleTask.class;
        taskClasses[SquireAutoTOA.constants[38]] = DungDodgeTask.class;
        taskClasses[SquireAutoTOA.constants[39]] = AttackKephriTask.class;
        taskClasses[SquireAutoTOA.constants[40]] = KephriPrayerTask.class;
        taskClasses[SquireAutoTOA.constants[41]] = MeleeScarabTask.class;
        taskClasses[SquireAutoTOA.constants[42]] = MoveToBestSpotTask.class;
        taskClasses[SquireAutoTOA.constants[43]] = MedicSwarmTask.class;
        taskClasses[SquireAutoTOA.constants[44]] = KephriScarabTask.class;
        taskClasses[SquireAutoTOA.constants[45]] = KephriPositionTask.class;
        taskClasses[SquireAutoTOA.constants[46]] = MoveAwayFromDungTask.class;
        taskClasses[SquireAutoTOA.constants[47]] = SwarmAttackTask.class;
        taskClasses[SquireAutoTOA.constants[48]] = EggKillTask.class;
        taskClasses[SquireAutoTOA.constants[49]] = LightPuzzleTask.class;
        taskClasses[SquireAutoTOA.constants[50]] = GrabPickaxeTask.class;
        taskClasses[SquireAutoTOA.constants[51]] = AkkhaMovementTask.class;
        taskClasses[SquireAutoTOA.constants[1]] = AkkhaPrayerTask.class;
        taskClasses[SquireAutoTOA.constants[52]] = AkkhaShadowAttackTask.class;
        taskClasses[SquireAutoTOA.constants[53]] = AkkhaPhaseTask.class;
        taskClasses[SquireAutoTOA.constants[54]] = AkkhaSpecialTask.class;
        taskClasses[SquireAutoTOA.constants[55]] = AttackAkkhaTask.class;
        taskClasses[SquireAutoTOA.constants[56]] = AkkhaPositionTask.class;
        taskClasses[SquireAutoTOA.constants[57]] = AkkhaEnrageTask.class;
        taskClasses[SquireAutoTOA.constants[58]] = EnterPathTask.class;
        taskClasses[SquireAutoTOA.constants[59]] = DecantPotionsTask.class;
        taskClasses[SquireAutoTOA.constants[60]] = BankForReturn.class;
        taskClasses[SquireAutoTOA.constants[61]] = PreventLogoutTask.class;
        taskClasses[SquireAutoTOA.constants[62]] = RunToggleTask.class;
        taskClasses[SquireAutoTOA.constants[63]] = EatFood.class;
        taskClasses[SquireAutoTOA.constants[64]] = SmellingSaltsTask.class;
        taskClasses[SquireAutoTOA.constants[65]] = DrinkPotionTask.class;
        taskClasses[SquireAutoTOA.constants[66]] = DrinkBrewTask.class;
        taskClasses[SquireAutoTOA.constants[67]] = DrinkRestoreTask.class;
        taskClasses[SquireAutoTOA.constants[68]] = ApplySilkTask.class;
        taskClasses[SquireAutoTOA.constants[69]] = DrinkAmbrosiaTask.class;
        taskClasses[SquireAutoTOA.constants[70]] = DropSupplies.class;
        taskClasses[SquireAutoTOA.constants[71]] = CurePoison.class;
        taskClasses[SquireAutoTOA.constants[72]] = DrinkPrayerTask.class;
        taskClasses[SquireAutoTOA.constants[73]] = CrackScarabTask.class;
        taskClasses[SquireAutoTOA.constants[74]] = MoveWithChargeTask.class;
        taskClasses[SquireAutoTOA.constants[75]] = DodgeUfoTask.class;
        taskClasses[SquireAutoTOA.constants[76]] = WardenPositionTask.class;
        taskClasses[SquireAutoTOA.constants[77]] = ObeliskPrayerTask.class;
        taskClasses[SquireAutoTOA.constants[78]] = WardenPhaseTask.class;
        taskClasses[SquireAutoTOA.constants[79]] = WardenCoreTask.class;
        taskClasses[SquireAutoTOA.constants[80]] = AttackP1Warden.class;
        taskClasses[SquireAutoTOA.constants[81]] = DodgeSkullTask.class;
        taskClasses[SquireAutoTOA.constants[82]] = WardenPrayerTask.class;
        taskClasses[SquireAutoTOA.constants[83]] = DodgeSolidifyTask.class;
        taskClasses[SquireAutoTOA.constants[84]] = SafespotTask.class;
        taskClasses[SquireAutoTOA.constants[85]] = FinalPhaseTask.class;
        taskClasses[SquireAutoTOA.constants[86]] = WardenTask.class;
        taskClasses[SquireAutoTOA.constants[87]] = DodgeLightningTask.class;
        taskClasses[SquireAutoTOA.constants[88]] = DodgeTilesTask.class;
        taskClasses[SquireAutoTOA.constants[89]] = ElidinisPrayerTask.class;
        taskClasses[SquireAutoTOA.constants[90]] = FlickPrayerTask.class;
        taskClasses[SquireAutoTOA.constants[91]] = BaBaBoulderTask.class;
        taskClasses[SquireAutoTOA.constants[92]] = SkullAttackTask.class;
        taskClasses[SquireAutoTOA.constants[93]] = ChestRoomLooter.class;
        taskClasses[SquireAutoTOA.constants[94]] = PostRaidTask.class;
        taskClasses[SquireAutoTOA.constants[95]] = WithdrawSupplies.class;
        taskClasses[SquireAutoTOA.constants[96]] = DrinkStaminaTask.class;
        taskClasses[SquireAutoTOA.constants[97]] = LogoutAndStopTask.class;
        return taskClasses;
    }

    private static String decodeXor(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyt = key.toCharArray();
        int kc = SquireAutoTOA.constants[0];
        for (final char c : data.toCharArray()) {
            builder.append((char)(c ^ keyt[kc % keyt.length]));
            ++kc;
        }
        return String.valueOf(builder);
    }

    private static String decryptAes(final String data, final String keyt) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyt.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(SquireAutoTOA.constants[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        initConstants();
        initChatKeywords();
        final Integer[] sounds = new Integer[SquireAutoTOA.constants[23]];
        sounds[SquireAutoTOA.constants[0]] = SquireAutoTOA.constants[106];
        sounds[SquireAutoTOA.constants[3]] = SquireAutoTOA.constants[107];
        sounds[SquireAutoTOA.constants[4]] = SquireAutoTOA.constants[108];
        sounds[SquireAutoTOA.constants[5]] = SquireAutoTOA.constants[109];
        sounds[SquireAutoTOA.constants[6]] = SquireAutoTOA.constants[110];
        sounds[SquireAutoTOA.constants[7]] = SquireAutoTOA.constants[111];
        sounds[SquireAutoTOA.constants[8]] = SquireAutoTOA.constants[112];
        sounds[SquireAutoTOA.constants[9]] = SquireAutoTOA.constants[113];
        sounds[SquireAutoTOA.constants[10]] = SquireAutoTOA.constants[114];
        sounds[SquireAutoTOA.constants[11]] = SquireAutoTOA.constants[115];
        sounds[SquireAutoTOA.constants[12]] = SquireAutoTOA.constants[116];
        sounds[SquireAutoTOA.constants[13]] = SquireAutoTOA.constants[117];
        sounds[SquireAutoTOA.constants[14]] = SquireAutoTOA.constants[118];
        sounds[SquireAutoTOA.constants[15]] = SquireAutoTOA.constants[119];
        sounds[SquireAutoTOA.constants[16]] = SquireAutoTOA.constants[120];
        sounds[SquireAutoTOA.constants[17]] = SquireAutoTOA.constants[121];
        sounds[SquireAutoTOA.constants[18]] = SquireAutoTOA.constants[122];
        sounds[SquireAutoTOA.constants[19]] = SquireAutoTOA.constants[123];
        sounds[SquireAutoTOA.constants[20]] = SquireAutoTOA.constants[124];
        sounds[SquireAutoTOA.constants[21]] = SquireAutoTOA.constants[125];
        sounds[SquireAutoTOA.constants[22]] = SquireAutoTOA.constants[126];
        mutedSoundIds = ImmutableSet.of(SquireAutoTOA.constants[100], SquireAutoTOA.constants[101], SquireAutoTOA.constants[102],
                SquireAutoTOA.constants[103], SquireAutoTOA.constants[104], SquireAutoTOA.constants[105], sounds);
        final Integer[] items = new Integer[SquireAutoTOA.constants[3]];
        items[SquireAutoTOA.constants[0]] = SquireAutoTOA.constants[133];
        lootItemIds = ImmutableSet.of(SquireAutoTOA.constants[127], SquireAutoTOA.constants[128], SquireAutoTOA.constants[129],
                SquireAutoTOA.constants[130], SquireAutoTOA.constants[131], SquireAutoTOA.constants[132], items);
    }

    // Lookup table for the integer constants used throughout the plugin
    private static void initConstants() {
        (SquireAutoTOA.constants = new int[134])[0] = ((0x64 ^ 0x36 ^ (0x15 ^ 0xD)) & (0x53 ^ 0x54 ^ (0x53 ^ 0x1E) ^ -" ".length()));
        SquireAutoTOA.constants[1] = 0x6C ^ 0x5E;
        SquireAutoTOA.constants[2] = 0xE8 ^ 0x83 ^ (0x24 ^ 0x2E);
        SquireAutoTOA.constants[3] = " ".length();
        SquireAutoTOA.constants[4] = "  ".length();
        SquireAutoTOA.constants[5] = "   ".length();
        SquireAutoTOA.constants[6] = 0xA6 ^ 0xA2;
        SquireAutoTOA.constants[7] = 0x26 ^ 0x78 ^ (0xD6 ^ 0x8D);
        SquireAutoTOA.constants[8] = 0x5B ^ 0x5D;
        SquireAutoTOA.constants[9] = 0x65 ^ 0x62;
        SquireAutoTOA.constants[10] = 26 + 31 - 37 + 125 ^ 47 + 67 - 110 + 149;
        SquireAutoTOA.constants[11] = (0xB0 ^ 0xA0 ^ (0xF ^ 0x16));
        SquireAutoTOA.constants[12] = 0x9C ^ 0x96;
        SquireAutoTOA.constants[13] = 0xCB ^ 0xC0;
        SquireAutoTOA.constants[14] = (0x49 ^ 0x4D ^ (0x26 ^ 0x2E));
        SquireAutoTOA.constants[15] = 0xBA ^ 0xB7;
        SquireAutoTOA.constants[16] = 0x7D ^ 0x73;
        SquireAutoTOA.constants[17] = 0x27 ^ 0x28;
        SquireAutoTOA.constants[18] = 0x58 ^ 0x1D ^ (0x58 ^ 0xD);
        SquireAutoTOA.constants[19] = 0xF7 ^ 0x86 ^ (0xFA ^ 0x9A);
        SquireAutoTOA.constants[20] = 35 + 17 - -107 + 55 ^ 164 + 9 - 88 + 111;
        SquireAutoTOA.constants[21] = 65 + 20 - 24 + 85 ^ 73 + 69 - 48 + 35;
        SquireAutoTOA.constants[22] = 0xB7 ^ 0x89 ^ (0x83 ^ 0xA9);
        SquireAutoTOA.constants[23] = 0x68 ^ 0x7D;
        SquireAutoTOA.constants[24] = 0x73 ^ 0x65;
        SquireAutoTOA.constants[25] = (0x99 ^ 0x86 ^ (0xA6 ^ 0xAE));
        SquireAutoTOA.constants[26] = 0x22 ^ 0x4F ^ (0x3C ^ 0x49);
        SquireAutoTOA.constants[27] = 0x2E ^ 0x38 ^ (0x96 ^ 0x99);
        SquireAutoTOA.constants[28] = (0x64 ^ 0x44 ^ (0xB ^ 0x31));
        SquireAutoTOA.constants[29] = 0xEA ^ 0xA3 ^ (0x5E ^ 0xC);
        SquireAutoTOA.constants[30] = 0xEE ^ 0xB4 ^ (0xC5 ^ 0x83);
        SquireAutoTOA.constants[31] = 0x6D ^ 0x70;
        SquireAutoTOA.constants[32] = 0x43 ^ 0x3E ^ (0xFE ^ 0x9D);
        SquireAutoTOA.constants[33] = 119 + 126 - 208 + 90 ^ (0xA ^ 0x6A);
        SquireAutoTOA.constants[34] = 0x67 ^ 0xB ^ (0x37 ^ 0x7B);
        SquireAutoTOA.constants[35] = 0x27 ^ 0x40 ^ (0x77 ^ 0x31);
        SquireAutoTOA.constants[36] = (0x48 ^ 0x26 ^ (0x2 ^ 0x4E));
        SquireAutoTOA.constants[37] = 88 + 13 - 48 + 114 ^ 42 + 111 - 95 + 74;
        SquireAutoTOA.constants[38] = 0x80 ^ 0x9A ^ (0x99 ^ 0xA7);
        SquireAutoTOA.constants[39] = 0x18 ^ 0x3D;
        SquireAutoTOA.constants[40] = 71 + 39 - 78 + 107 ^ 59 + 75 - 0 + 39;
        SquireAutoTOA.constants[41] = 75 + 82 - 81 + 88 ^ 61 + 75 - 68 + 63;
        SquireAutoTOA.constants[42] = 0x37 ^ 0x1F;
        SquireAutoTOA.constants[43] = 38 + 61 - 76 + 133 ^ 92 + 71 - 68 + 86;
        SquireAutoTOA.constants[44] = 0x3F ^ 0x15;
        SquireAutoTOA.constants[45] = (0x52 ^ 0x5B ^ (0x69 ^ 0x4B));
        SquireAutoTOA.constants[46] = 0xB3 ^ 0x9F;
        SquireAutoTOA.constants[47] = 0xC6 ^ 0x8A ^ (0x37 ^ 0x56);
        SquireAutoTOA.constants[48] = 0x66 ^ 0x48;
        SquireAutoTOA.constants[49] = 0x62 ^ 0x4D;
        SquireAutoTOA.constants[50] = 120 + 103 - 222 + 186 ^ 137 + 56 - 62 + 8;
        SquireAutoTOA.constants[51] = 0x3E ^ 0xF;
        SquireAutoTOA.constants[52] = (0xA7 ^ 0x9B ^ (0x66 ^ 0x69));
        SquireAutoTOA.constants[53] = 57 + 22 - 2 + 82 ^ 147 + 74 - 159 + 109;
        SquireAutoTOA.constants[54] = 0x97 ^ 0xA2;
        SquireAutoTOA.constants[55] = 0x20 ^ 0x6D ^ (0xE5 ^ 0x9E);
        SquireAutoTOA.constants[56] = (0x10 ^ 0x39 ^ (0x40 ^ 0x5E));
        SquireAutoTOA.constants[57] = (0xA6 ^ 0x9E ^ (0x2D ^ 0x16) & ~(0x88 ^ 0xB3));
        SquireAutoTOA.constants[58] = (0x5F ^ 0x35 ^ (0x65 ^ 0x36));
        SquireAutoTOA.constants[59] = (0x11 ^ 0x4D ^ (0xC3 ^ 0xA5));
        SquireAutoTOA.constants[60] = (0xFF ^ 0xB3 ^ (0xFA ^ 0x8D));
        SquireAutoTOA.constants[61] = 0x51 ^ 0x6D;
        SquireAutoTOA.constants[62] = (0xBF ^ 0xA4 ^ (0xD ^ 0x2B));
        SquireAutoTOA.constants[63] = 16 + 80 - -12 + 47 ^ 161 + 14 - 80 + 70;
        SquireAutoTOA.constants[64] = (0x25 ^ 0x1A);
        SquireAutoTOA.constants[65] = (0x3 ^ 0x43);
        SquireAutoTOA.constants[66] = 0x70 ^ 0x31;
        SquireAutoTOA.constants[67] = 87 + 19 - -39 + 107 ^ 173 + 13 - -3 + 1;
        SquireAutoTOA.constants[68] = 0xE3 ^ 0xBF ^ (0x42 ^ 0x5D);
        SquireAutoTOA.constants[69] = (0x81 ^ 0xC5);
        SquireAutoTOA.constants[70] = (0xD1 ^ 0x94);
        SquireAutoTOA.constants[71] = (0xE3 ^ 0xA5);
        SquireAutoTOA.constants[72] = 0x14 ^ 0x78 ^ (0xAE ^ 0x85);
        SquireAutoTOA.constants[73] = (0xB ^ 0x43);
        SquireAutoTOA.constants[74] = (0x2F ^ 0x45 ^ (0x57 ^ 0x74));
        SquireAutoTOA.constants[75] = 0x3E ^ 0x74;
        SquireAutoTOA.constants[76] = 0x78 ^ 0x33;
        SquireAutoTOA.constants[77] = (0x50 ^ 0x1C);
        SquireAutoTOA.constants[78] = ("   ".length() ^ (0x3A ^ 0x74));
        SquireAutoTOA.constants[79] = 0xC7 ^ 0x89;
        SquireAutoTOA.constants[80] = 151 + 160 - 184 + 83 ^ 90 + 14 - 65 + 118;
        SquireAutoTOA.constants[81] = (0xEA ^ 0xBA);
        SquireAutoTOA.constants[82] = 84 + 63 - 120 + 191 ^ 80 + 28 - 56 + 87;
        SquireAutoTOA.constants[83] = 60 + 172 - 168 + 163 ^ 106 + 141 - 242 + 172;
        SquireAutoTOA.constants[84] = ("   ".length() ^ (0x27 ^ 0x77));
        SquireAutoTOA.constants[85] = 0x93 ^ 0xC7;
        SquireAutoTOA.constants[86] = 0x47 ^ 0x12;
        SquireAutoTOA.constants[87] = 0x22 ^ 0x74;
        SquireAutoTOA.constants[88] = 122 + 126 - 176 + 55 ^ (0xEA ^ 0xC2);
        SquireAutoTOA.constants[89] = 0x3D ^ 0x65;
        SquireAutoTOA.constants[90] = (0x65 ^ 0x3D ^ " ".length());
        SquireAutoTOA.constants[91] = (0x3D ^ 0x71 ^ (0x35 ^ 0x23));
        SquireAutoTOA.constants[92] = 0xC4 ^ 0x9F;
        SquireAutoTOA.constants[93] = 0xC9 ^ 0x95;
        SquireAutoTOA.constants[94] = 87 + 166 - 176 + 167 ^ 142 + 138 - 211 + 100;
        SquireAutoTOA.constants[95] = 122 + 54 - -30 + 23 ^ 5 + 29 - -48 + 105;
        SquireAutoTOA.constants[96] = 82 + 124 - 128 + 75 ^ 127 + 107 - 53 + 17;
        SquireAutoTOA.constants[97] = (0x3C ^ 0x5C);
        SquireAutoTOA.constants[98] = (~0x2100 & 0x2793);
        SquireAutoTOA.constants[99] = -(52 + 4 - 46 + 136) & (~0x302 & 0x3BBF);
        SquireAutoTOA.constants[100] = (-(~0x4802 & 0x7D77) & (~0x4008 & 0x7FFE));
        SquireAutoTOA.constants[101] = (~0x401 & 0xE81);
        SquireAutoTOA.constants[102] = (~0x7101 & 0x7B69);
        SquireAutoTOA.constants[103] = (-(~0x6958 & 0x7DDB) & (~0x6000 & 0x7EFF));
        SquireAutoTOA.constants[104] = (-(~0x12AC & 0x77BD) & (~0x1080 & 0x7FFE));
        SquireAutoTOA.constants[105] = (-(~0x610 & 0x3792) & (~0x2 & 0x3BFF));
        SquireAutoTOA.constants[106] = (-(~0x48C8 & 0x5DFF) & (~0x8 & 0x1FBF));
        SquireAutoTOA.constants[107] = (-(~0x1866 & 0x386F) & (~0x4000 & 0x6A6E));
        SquireAutoTOA.constants[108] = (-(~0x132C & 0x73AD) & (~0x1500 & 0x7FF7));
        SquireAutoTOA.constants[109] = (-(~0x1099 & 0x309B) & (~0x1408 & 0x3E7F));
        SquireAutoTOA.constants[110] = (~0x6040 & 0x67FE);
        SquireAutoTOA.constants[111] = (~0x3405 & 0x3E6F);
        SquireAutoTOA.constants[112] = (-(~0x2102 & 0x6593) & (~0x2102 & 0x6FFE));
        SquireAutoTOA.constants[113] = (~0x80 & 0xAFF);
        SquireAutoTOA.constants[114] = (-(~0x2000 & 0x715D) & (~0 & 0x5BDF));
        SquireAutoTOA.constants[115] = (-(~0xE2E & 0x3FBF) & (~0x4 & 0x3BFF));
        SquireAutoTOA.constants[116] = (-(~0x3042 & 0x70C7) & (~0x2008 & 0x6AFF));
        SquireAutoTOA.constants[117] = (-(~0x414 & 0x159F) & (~0x6000 & 0x7BFF));
        SquireAutoTOA.constants[118] = (-(~0xC64 & 0x6DE5) & (~0x100B & 0x7BFF));
        SquireAutoTOA.constants[119] = (-(~0x48E8 & 0x4DEB) & (~0x4014 & 0x4F7F));
        SquireAutoTOA.constants[120] = (-(~0x164 & 0x5165) & (~0x512 & 0x5F7F));
        SquireAutoTOA.constants[121] = (-(~0x240 & 0x77C6) & (~0x0 & 0x7FFF));
        SquireAutoTOA.constants[122] = (-(~0x1A58 & 0x5FDC) & (~0x3000 & 0x7FFB));
        SquireAutoTOA.constants[123] = (~0x2081 & 0x2AFF);
        SquireAutoTOA.constants[124] = (-(~0x2ED5 & 0x7FDF) & (~0x4 & 0x5FFF));
        SquireAutoTOA.constants[125] = (~0x3000 & 0x3EF1);
        SquireAutoTOA.constants[126] = (~0x2118 & 0x2B7F);
        SquireAutoTOA.constants[127] = (-(~0x420 & 0x1DB5) & (~0x0 & 0x7FFF));
        SquireAutoTOA.constants[128] = (~0x880 & 0x6DF7);
        SquireAutoTOA.constants[129] = (~0x1472 & 0x7EFF);
        SquireAutoTOA.constants[130] = (~0x1A6E & 0x7FEF);
        SquireAutoTOA.constants[131] = (-(~0x6824 & 0x7DBE) & (~0x4 & 0x7FFD));
        SquireAutoTOA.constants[132] = (~0x1402 & 0x7E5F);
        SquireAutoTOA.constants[133] = (~0x1084 & 0x7ADE);
    }

    // Decodes the keywords matched against chat messages and loot sources
    private static void initChatKeywords() {
        SquireAutoTOA.chatKeywords = new String[SquireAutoTOA.constants[6]];
        SquireAutoTOA.chatKeywords[SquireAutoTOA.constants[0]] = decodeXor("", "");
        SquireAutoTOA.chatKeywords[SquireAutoTOA.constants[3]] = decryptAes("", "");
        SquireAutoTOA.chatKeywords[SquireAutoTOA.constants[4]] = decodeXor("", "");
        SquireAutoTOA.chatKeywords[SquireAutoTOA.constants[5]] = decodeXor("", "");
    }
}
