// Stand-in for the host client's start: it builds the injector (the stand-in Client, event bus, config manager and
// overlay manager), installs the plug-in as a module, starts it and plays a scenario file a line at a time: world
// lines set the world and post their spawn events, event lines post events, `tick` advances the game (task pass,
// overlays rendered off-screen, actions printed). At the end it stops the plug-in and, given a PNG path, writes the
// last frame. Usage: Runner <scenario> [frame.png]; the grammar is in README.md ("Run").
package gg.normetro.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Scopes;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.normetro.client.plugins.SquirePlugin;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import net.runelite.api.*;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.*;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.PanelComponent;

public class Runner {
    public static final String PLUGIN = System.getProperty("runner.plugin", "gg.normetro.autotoa.SquireAutoTOA");
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private final Client client = new Client();
    private final PrintStream out;
    private final Injector injector;
    private Injector pluginInjector;
    private SquirePlugin plugin;
    private BufferedImage frame;
    private boolean stopped;

    public Runner(PrintStream out) {
        this.out = out;
        // the weapon table is the host's, filled by weapon-style lines: each start begins with it empty
        WeaponMap.StyleMap.clear();
        injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).in(Scopes.SINGLETON);
            binder.bind(ConfigManager.class).in(Scopes.SINGLETON);
            binder.bind(OverlayManager.class).in(Scopes.SINGLETON);
            binder.bind(ExecutorService.class).toInstance(Executors.newCachedThreadPool());
        });
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            throw new IllegalArgumentException("usage: Runner <scenario> [frame.png]");
        }
        int status = 1;
        try {
            Runner runner = new Runner(System.out);
            runner.start((SquirePlugin) Class.forName(PLUGIN).getConstructor().newInstance());
            try (Reader scenario = Files.newBufferedReader(Path.of(args[0]))) {
                runner.play(scenario);
            } finally {
                runner.stop();
            }
            if (args.length > 1 && runner.getFrame() != null) {
                ImageIO.write(runner.getFrame(), "png", new File(args[1]));
            }
            status = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // the host exits when done, whatever threads the plug-in left running
            System.exit(status);
        }
    }

    /** Installs the plug-in as a module (its @Provides serve the injector), injects it and starts it. */
    public void start(SquirePlugin plugin) {
        this.plugin = plugin;
        pluginInjector = injector.createChildInjector(plugin);
        pluginInjector.injectMembers(plugin);
        plugin.startUp();
    }

    public void stop() {
        if (plugin != null && !stopped) {
            stopped = true;
            plugin.shutDown();
        }
    }

    public void play(Reader scenario) throws IOException {
        BufferedReader reader = new BufferedReader(scenario);
        int number = 0;
        for (String text; (text = reader.readLine()) != null; ) {
            number++;
            try {
                line(text);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("scenario line " + number + " (" + text.trim() + "): " + e.getMessage(), e);
            }
        }
    }

    /** One game tick: GameTick, the task pass, the frame, then the tick's actions and current task. */
    public void tick() {
        if (stopped) {
            return;
        }
        client.tick();
        bus().post(new GameTick());
        if (plugin != null && plugin.isRunning()) {
            plugin.getManager().runTasks();
        }
        frame = render();
        int n = client.getTickCount();
        client.drainActions().forEach(action -> out.println("tick " + n + ": " + action));
        if (plugin != null) {
            String task = plugin.getManager().getCurrentTask();
            out.println("tick " + n + ": current task " + (task == null ? "none" : task));
            if (!plugin.isRunning()) {
                stop();
            }
        }
    }

    private BufferedImage render() {
        BufferedImage image = new BufferedImage(Perspective.CANVAS_WIDTH, Perspective.CANVAS_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(24, 24, 28));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        Player me = client.getLocalPlayer();
        Polygon tile = me == null ? null : Perspective.getCanvasTilePoly(client, LocalPoint.fromWorld(client, me.getWorldLocation()));
        if (tile != null) {
            g.setColor(Color.CYAN);
            g.draw(tile);
        }
        g.dispose();
        for (Overlay overlay : getOverlayManager().getOverlays()) {
            Graphics2D og = image.createGraphics();
            if (overlay.getPosition() == OverlayPosition.TOP_RIGHT) {
                og.translate(Perspective.CANVAS_WIDTH - PanelComponent.WIDTH - 8, 0);
            }
            try {
                overlay.render(og);
            } catch (RuntimeException e) {
                System.err.println("overlay " + overlay.getClass().getName() + " threw " + e);
            } finally {
                og.dispose();
            }
        }
        return image;
    }

    /** Applies one scenario line (README.md, "Run"). */
    public void line(String text) {
        List<String> raw = new ArrayList<>(), quoted = new ArrayList<>(), words = new ArrayList<>();
        List<Integer> nums = new ArrayList<>();
        Map<String, String> opts = new HashMap<>();
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            String bare = m.group(2);
            if (bare != null && bare.startsWith("#")) {
                break;
            }
            raw.add(m.group());
            if (bare == null) {
                quoted.add(m.group(1));
            } else if (raw.size() == 1) {
                continue;
            } else if (bare.matches("-?\\d+")) {
                nums.add(Integer.parseInt(bare));
            } else if (bare.contains("=")) {
                opts.put(bare.substring(0, bare.indexOf('=')), bare.substring(bare.indexOf('=') + 1));
            } else {
                words.add(bare);
            }
        }
        if (raw.isEmpty()) {
            return;
        }
        Args a = new Args(nums, quoted, words);
        EventBus bus = bus();
        switch (raw.get(0)) {
            case "regions":
                client.setMapRegions(nums.stream().mapToInt(Integer::intValue).toArray());
                break;
            case "instanced":
                client.setInstanced(!words.contains("false"));
                break;
            case "player":
                if (client.getLocalPlayer() == null) {
                    client.setLocalPlayer(new Player("player", a.point(0)));
                }
                client.getLocalPlayer().setWorldLocation(a.point(0));
                actor(client.getLocalPlayer(), opts, words);
                break;
            case "npc-change":
                NPC changed = npc(a.n(0));
                NPC old = new NPC(changed.getId(), changed.getName(), changed.getWorldLocation());
                changed.setId(a.n(1));
                bus.post(new NpcChanged(changed, old));
                break;
            case "npc":
                NPC npc = new NPC(a.n(0), a.s(0), a.point(1));
                npc.setActions(a.rest());
                actor(npc, opts, words);
                client.npcs.add(npc);
                bus.post(new NpcSpawned(npc));
                break;
            case "object":
                String[] size = words.stream().filter(w -> w.matches("\\d+x\\d+")).findFirst().orElse("1x1").split("x");
                GameObject object = new GameObject(a.n(0), a.s(0), a.point(1), Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                object.setActions(a.rest());
                client.objects.add(object);
                bus.post(new GameObjectSpawned(object));
                break;
            case "ground-object":
                GroundObject ground = new GroundObject(a.n(0), a.s(0), a.point(1));
                ground.setActions(a.rest());
                client.objects.add(ground);
                break;
            case "ground-item":
                client.groundItems.add(new TileItem(a.n(0), a.s(0), a.point(1), !words.contains("untradable")));
                break;
            case "item":
                client.inventory.add(new Item(a.n(0), a.s(0), a.n(1, 1), !words.contains("untradable"), a.rest()));
                if (opts.containsKey("slot")) {
                    client.inventory.get(client.inventory.size() - 1).setSlot(EquipmentInventorySlot.valueOf(opts.get("slot")));
                }
                break;
            case "equip":
                client.equipment.put(EquipmentInventorySlot.valueOf(a.w(0)), new Item(a.n(0), a.s(0), a.n(1, 1), true, a.rest()));
                break;
            case "bank":
                client.bank.add(new Item(a.n(0), a.s(0), a.n(1), true));
                break;
            case "bank-open":
                client.bankOpen = true;
                break;
            case "varbit":
                client.varbits.put(a.n(0), a.n(1));
                break;
            case "varp":
                client.varps.put(a.n(0), a.n(1));
                break;
            case "skill":
                Skill skill = Skill.valueOf(a.w(0));
                client.realLevels.put(skill, a.n(0));
                client.boostedLevels.put(skill, a.n(1, a.n(0)));
                bus.post(new StatChanged(skill));
                break;
            case "widget":
                int id = a.n(0) << 16 | a.n(1);
                boolean item = words.contains("item");
                Widget widget = new Widget(id, item ? a.n(2) : -1, item ? a.n(3) : 0, quoted.toArray(new String[0]));
                widget.setHidden(words.contains("hidden"));
                client.widgets.put(id, widget);
                break;
            case "widget-child":
                int parent = a.n(0) << 16 | a.n(1);
                client.widgets.computeIfAbsent(parent, key -> new Widget(key, -1, 0))
                        .addChild(new Widget(parent, a.n(2), a.n(3), quoted.toArray(new String[0])));
                break;
            case "weapon-style":
                WeaponMap.StyleMap.put(a.n(0), WeaponStyle.valueOf(a.w(0)));
                break;
            case "config":
                getConfigManager().setConfiguration(a.w(0), raw.get(2).replace("\"", ""));
                break;
            case "set":
                try {
                    Client.class.getField(a.w(0)).set(client, value(raw, 2));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("no client field " + a.w(0));
                }
                break;
            case "world":
                client.worlds.add(new World(a.n(0), a.n(1), words.contains("members"), words.contains("normal"), a.n(2, 0)));
                break;
            case "current-world":
                client.currentWorld = client.worlds.stream().filter(w -> w.getId() == a.n(0)).findFirst()
                        .orElseGet(() -> new World(a.n(0), 0, true, true, 0));
                break;
            case "block":
                client.blocked.add(a.point(0));
                break;
            case "dialog-continue":
                client.dialogContinue = true;
                break;
            case "dialog-options":
                client.dialogOptions = new ArrayList<>(quoted);
                break;
            case "despawn":
                despawn(a.w(0), a.n(0));
                break;
            case "chat":
                bus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, a.s(0)));
                break;
            case "menu":
                bus.post(new MenuOptionClicked(new MenuEntry(a.s(0), a.s(1), 0, MenuAction.NPC_FIRST_OPTION, 0, 0)));
                break;
            case "loot":
                List<ItemStack> loot = new ArrayList<>();
                words.forEach(w -> loot.add(new ItemStack(Integer.parseInt(w.split(":")[0]))));
                nums.forEach(n -> loot.add(new ItemStack(n)));
                bus.post(new LootReceived(a.s(0), loot));
                break;
            case "reward":
                client.rewardChest.clear();
                words.forEach(w -> client.rewardChest.add(new Item(Integer.parseInt(w.split(":")[0]), "", Integer.parseInt(w.split(":")[1]), true)));
                break;
            case "sound":
                SoundEffectPlayed sound = new SoundEffectPlayed(a.n(0));
                bus.post(sound);
                if (sound.isConsumed()) {
                    out.println("sound " + a.n(0) + " muted");
                }
                break;
            case "graphic":
                GraphicsObject graphic = new GraphicsObject(a.n(0), a.point(1), client.getTickCount());
                client.graphicsObjects.add(graphic);
                bus.post(new GraphicsObjectCreated(graphic));
                break;
            case "projectile":
                Projectile projectile = new Projectile(a.n(0), new WorldPoint(a.n(3), a.n(4), client.getPlane()));
                client.projectiles.add(projectile);
                bus.post(new ProjectileSpawned(projectile));
                break;
            case "animation":
                Actor animated = actor(a);
                animated.setAnimation(a.n(a.w(0).equals("npc") ? 1 : 0));
                bus.post(new AnimationChanged(animated));
                break;
            case "hitsplat":
                Actor hit = actor(a);
                bus.post(new HitsplatApplied(hit, new Hitsplat(a.n(a.w(0).equals("npc") ? 1 : 0), words.contains("mine"))));
                break;
            case "gamestate":
                client.setGameState(GameState.valueOf(a.w(0)));
                bus.post(new GameStateChanged(client.getGameState()));
                break;
            case "widget-loaded":
                bus.post(new WidgetLoaded(a.n(0)));
                break;
            case "tick":
                for (int i = a.n(0, 1); i > 0; i--) {
                    tick();
                }
                break;
            default:
                throw new IllegalArgumentException("unknown line form " + raw.get(0));
        }
    }

    private static void actor(Actor actor, Map<String, String> opts, List<String> words) {
        if (opts.containsKey("size")) {
            actor.setSize(Integer.parseInt(opts.get("size")));
        }
        if (opts.containsKey("anim")) {
            actor.setAnimation(Integer.parseInt(opts.get("anim")));
        }
        if (opts.containsKey("spotanim")) {
            actor.getSpotAnims().add(Integer.parseInt(opts.get("spotanim")));
        }
        if (opts.containsKey("health")) {
            String[] health = opts.get("health").split("/");
            actor.setHealth(Integer.parseInt(health[0]), Integer.parseInt(health[1]));
        }
        actor.setDead(words.contains("dead"));
        if (words.contains("interacting")) {
            actor.setInteracting(Client.current().getLocalPlayer());
        }
    }

    private Actor actor(Args a) {
        if (a.w(0).equals("player")) {
            return client.getLocalPlayer();
        }
        return npc(a.n(0));
    }

    private NPC npc(int id) {
        return client.npcs.stream().filter(n -> n.getId() == id).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no npc " + id));
    }

    private void despawn(String kind, int id) {
        Predicate<Object> match = o -> o instanceof NPC ? ((NPC) o).getId() == id : o instanceof TileObject
                ? ((TileObject) o).getId() == id : o instanceof Item ? ((Item) o).getId() == id : o instanceof GraphicsObject
                ? ((GraphicsObject) o).getId() == id : ((TileItem) o).getId() == id;
        List<?> list = kind.equals("npc") ? client.npcs : kind.equals("object") ? client.objects
                : kind.equals("item") ? client.inventory : kind.equals("ground-item") ? client.groundItems
                : kind.equals("graphic") ? client.graphicsObjects : null;
        Object gone = list == null ? null : list.stream().filter(match).findFirst().orElse(null);
        if (gone == null) {
            throw new IllegalArgumentException("no " + kind + " " + id);
        }
        list.remove(gone);
        if (gone instanceof NPC) {
            bus().post(new NpcDespawned((NPC) gone));
        } else if (gone instanceof GameObject) {
            bus().post(new GameObjectDespawned((GameObject) gone));
        }
    }

    /** A config or field value: true/false, an integer, else the string. */
    private static Object value(List<String> raw, int index) {
        String v = raw.get(index);
        return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v.equals("true") || v.equals("false")
                ? (Object) Boolean.valueOf(v) : v.matches("-?\\d+") ? (Object) Integer.valueOf(v) : v;
    }

    /** A line's numbers, quoted strings and bare words, each in order. */
    private final class Args {
        private final List<Integer> nums;
        private final List<String> quoted;
        private final List<String> words;

        Args(List<Integer> nums, List<String> quoted, List<String> words) {
            this.nums = nums;
            this.quoted = quoted;
            this.words = words;
        }

        int n(int i) {
            if (i >= nums.size()) {
                throw new IllegalArgumentException("number " + (i + 1) + " missing");
            }
            return nums.get(i);
        }

        int n(int i, int otherwise) { return i < nums.size() ? nums.get(i) : otherwise; }

        String s(int i) {
            if (i >= quoted.size()) {
                throw new IllegalArgumentException("quoted name missing");
            }
            return quoted.get(i);
        }

        String w(int i) {
            if (i >= words.size()) {
                throw new IllegalArgumentException("word " + (i + 1) + " missing");
            }
            return words.get(i);
        }

        /** The quoted strings after the name: the actions. */
        String[] rest() { return quoted.stream().skip(1).toArray(String[]::new); }

        /** x, y and an optional plane from the i-th number on; the plane defaults to the player's. */
        WorldPoint point(int i) { return new WorldPoint(n(i), n(i + 1), n(i + 2, client.getPlane())); }
    }

    public Client getClient() { return client; }

    /** The plug-in's injector once it is started, else the host's. */
    public Injector getInjector() { return pluginInjector != null ? pluginInjector : injector; }

    public EventBus bus() { return injector.getInstance(EventBus.class); }

    public ConfigManager getConfigManager() { return injector.getInstance(ConfigManager.class); }

    public OverlayManager getOverlayManager() { return injector.getInstance(OverlayManager.class); }

    public BufferedImage getFrame() { return frame; }
}
