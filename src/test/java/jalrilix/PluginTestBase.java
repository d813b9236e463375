package jalrilix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import jalrilix.altar.SoulAltarItem;
import jalrilix.api.JalriLixAPI;
import jalrilix.items.RevivingStar;
import jalrilix.items.SoulFragmentItem;

/**
 * Runs the real JalriLix on the server stand-in, in a fresh folder for each test: enabled from
 * plugin.yml as a server does, stopped (onDisable) after the test.
 */
public abstract class PluginTestBase {

    @TempDir
    protected Path folder;
    protected Server server;
    protected JalriLix plugin;
    protected Recorder events;

    /** Records every event and cancels those of one type, when set. */
    public static class Recorder implements Listener {
        private final List<Event> seen = new ArrayList<>();
        Class<? extends Cancellable> cancel;

        @EventHandler
        public void on(Event event) {
            seen.add(event);
            if (cancel != null && cancel.isInstance(event)) ((Cancellable) event).setCancelled(true);
        }

        <T> List<T> of(Class<T> type) {
            return seen.stream().filter(type::isInstance).map(type::cast).toList();
        }
    }

    @BeforeEach
    void startServer() throws Exception {
        server = new Server(folder.toFile());
        plugin = (JalriLix) server.enable(getClass().getClassLoader());
        events = new Recorder();
        server.getPluginManager().registerEvents(events, plugin);
    }

    @AfterEach
    void stopServer() throws IOException {
        if (server != null) server.stop();
        server = null;
    }

    /** A second run of the server in the same folder. */
    protected void restart() throws Exception {
        stopServer();
        startServer();
    }

    protected File dataFile(String name) {
        return new File(folder.toFile(), "plugins/JalriLix/" + name);
    }

    protected String read(String name) throws IOException {
        return Files.readString(dataFile(name).toPath());
    }

    protected World world() {
        return server.getWorlds().get(0);
    }

    protected <T extends Entity> List<T> entities(Class<T> type) {
        return world().getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    protected Player admin(String name) {
        Player player = server.join(name);
        player.setOp(true);
        return player;
    }

    /** What the action printed: every message a player or the console was sent. */
    protected String out(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    protected String run(CommandSender sender, String line) {
        return out(() -> server.dispatchCommand(sender, line));
    }

    protected String console(String line) {
        return run(server.getConsoleSender(), line);
    }

    /** Dies until no life is left, then lets the ghost state settle. */
    protected void finalDeath(Player player) {
        while (JalriLixAPI.getLives(player) > 0) server.die(player);
        server.tick(5);
    }

    /**
     * The ghost dies for good; the reviver holds the ghost's fragment in slot 0 and a star bound
     * to the ghost in slot 1, and has placed a Soul Altar at 3 64 0.
     */
    protected void prepareRitual(Player reviver, Player ghost) {
        finalDeath(ghost);
        server.give(reviver, SoulFragmentItem.create(ghost.getUniqueId(), 1));
        server.give(reviver, RevivingStar.create(ghost.getUniqueId()));
        server.give(reviver, SoulAltarItem.create(1));
        server.hold(reviver, 2);
        server.place(reviver, 3, 64, 0);
    }

    /** Right-clicks the altar at 3 64 0 with the item in that slot. */
    protected String useOnAltar(Player player, int slot) {
        server.hold(player, slot);
        return out(() -> server.click(player, 3, 64, 0));
    }
}
