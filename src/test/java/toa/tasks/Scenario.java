package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.Runner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

// The plug-in started by the stand-in host's runner, driven by scenario lines; what the runner printed is kept
final class Scenario
{
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Autoflush, so output() sees every line printed so far.
     */
    final Runner runner = new Runner(new PrintStream(printed, true, StandardCharsets.UTF_8));
    final SquireAutoTOA plugin = new SquireAutoTOA();

    /**
     * The plug-in is started before any line is played, so the events the lines raise reach it.
     */
    Scenario(String... lines)
    {
        runner.start(plugin);
        play(lines);
    }

    // A scenario file of stubs/scenarios played from the start
    static Scenario file(String name) throws IOException
    {
        // The whole file goes in as one string, which play treats like many separate lines.
        return new Scenario(Files.readString(Path.of("stubs/scenarios", name)));
    }

    Scenario play(String... lines)
    {
        try
        {
            // Joined with newlines, so one argument may itself hold several "\n"-separated lines,
            // as the SuppliesRulesTest constants do.
            runner.play(new StringReader(String.join("\n", lines)));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    <T> T get(Class<T> type)
    {
        return runner.getInjector().getInstance(type);
    }

    // The task of the given class that the plug-in's task manager built and runs
    <T> T task(Class<T> type)
    {
        // Throws NoSuchElementException when the manager holds no task of that class.
        return plugin.getManager().getTasks().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    List<String> output()
    {
        // Rebuilt from everything printed on each call. String.split drops trailing empty strings.
        return List.of(printed.toString(StandardCharsets.UTF_8).split("\n"));
    }

    // The actions printed for the given tick, without the tick prefix
    List<String> actions(int tick)
    {
        String prefix = "tick " + tick + ": ";
        // "current task" lines share the tick prefix, so they are filtered out here and only
        // reachable through output().
        return output().stream().filter(l -> l.startsWith(prefix) && !l.startsWith(prefix + "current task"))
            .map(l -> l.substring(prefix.length())).toList();
    }

    // The walks among the actions printed for the given tick
    List<String> walks(int tick)
    {
        return actions(tick).stream().filter(a -> a.startsWith("walk to")).toList();
    }

    // The gear equipped among the actions printed for the given tick
    List<String> equips(int tick)
    {
        return actions(tick).stream().filter(a -> a.startsWith("equip")).toList();
    }
}
