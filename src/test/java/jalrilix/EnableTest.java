package jalrilix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EnableTest extends PluginTestBase {

    @Test
    void enablingWritesTheConfigAndRegistersTheReviveCommand() {
        assertTrue(dataFile("config.yml").isFile());
        String help = out(() -> server.dispatchCommand(server.getConsoleSender(), "/r help"));
        assertTrue(help.contains("[Console] §6JalriLix commands"), help);
        assertTrue(help.contains("/r stats [player]"), help);
    }
}
