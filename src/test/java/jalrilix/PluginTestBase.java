package jalrilix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the real JalriLix on the server stand-in, in a fresh folder for each test: enabled from
 * plugin.yml as a server does, stopped (onDisable) after the test.
 */
public abstract class PluginTestBase {

    @TempDir
    protected Path folder;
    protected Server server;
    protected JalriLix plugin;

    @BeforeEach
    void startServer() throws Exception {
        server = new Server(folder.toFile());
        plugin = (JalriLix) server.enable(getClass().getClassLoader());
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
        return new File(plugin.getDataFolder(), name);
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
}
