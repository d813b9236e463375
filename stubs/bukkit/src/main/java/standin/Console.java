// Part of the stand-in for the server's Bukkit API, not the real thing: its console, the start for a person.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Objective;

/**
 * Loads the plug-in jar named on the command line into a server whose folder is the working
 * directory, then plays each line read from standard input (echoed after "> ") until "stop".
 */
public final class Console {

    private final Server server;

    private Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar bukkit-stand-in.jar <plug-in jar>");
            System.exit(2);
        }
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader());
        server.enable(loader);
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            if (line.trim().equals("stop")) break;
            try {
                console.play(line.trim().split("\\s+"), line.trim());
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
        }
        server.stop();
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player online named " + name);
        return p;
    }

    private static int num(String[] w, int i) { return Integer.parseInt(w[i]); }

    private void play(String[] w, String line) {
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.join(w[1]);
            case "quit" -> server.quit(player(w[1]));
            case "op" -> player(w[1]).setOp(true);
            case "item" -> server.give(player(w[1]), new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? num(w, 3) : 1));
            case "hold" -> server.hold(player(w[1]), num(w, 2));
            case "place" -> server.place(player(w[1]), num(w, 2), num(w, 3), num(w, 4));
            case "break" -> server.breakBlock(player(w[1]), num(w, 2), num(w, 3), num(w, 4));
            case "click" -> server.click(player(w[1]), num(w, 2), num(w, 3), num(w, 4));
            case "craft" -> System.out.println(server.craft(player(w[1])) ? "crafted" : "nothing crafted");
            case "take" -> server.take(player(w[1]), num(w, 2));
            case "close" -> server.close(player(w[1]));
            case "die" -> server.die(player(w[1]));
            case "respawn" -> server.respawn(player(w[1]));
            case "hurt" -> server.hurt(player(w[1]), w.length > 2 ? player(w[2]) : null);
            case "move" -> server.move(player(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "explode" -> server.explode(num(w, 1), num(w, 2), num(w, 3));
            case "piston" -> server.piston(num(w, 1), num(w, 2), num(w, 3));
            case "tick" -> server.tick(w.length > 1 ? num(w, 1) : 1);
            case "info" -> info(player(w[1]));
            case "inv" -> inventory(player(w[1]).getInventory());
            case "block" -> block(num(w, 1), num(w, 2), num(w, 3));
            case "entities" -> server.getWorlds().get(0).getEntities().forEach(this::entity);
            default -> {
                if (w[0].startsWith("/")) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                } else if (w.length > 1 && w[1].startsWith("/")) {
                    server.dispatchCommand(player(w[0]), line.substring(w[0].length()).trim());
                } else {
                    System.out.println("! unknown line: " + line);
                }
            }
        }
    }

    private static String at(Location l) { return String.format("%.1f %.1f %.1f", l.getX(), l.getY(), l.getZ()); }

    private void info(Player p) {
        System.out.println(p.getName() + " at " + at(p.getLocation()) + ", " + p.getGameMode() + ", allow-flight=" + p.getAllowFlight()
                + " flying=" + p.isFlying() + " invisible=" + p.isInvisible() + " invulnerable=" + p.isInvulnerable());
        System.out.println("  effects: " + p.getActivePotionEffects() + ", list name: " + p.getPlayerListName());
        for (Objective o : Bukkit.getScoreboardManager().getMainScoreboard().getObjectives()) {
            System.out.println("  score " + o.getName() + ": " + o.getScore(p.getName()).getScore());
        }
        System.out.println("  open inventory: " + (p.getOpenInventory() == null ? "none" : p.getOpenInventory().getTopInventory().getTitle()));
    }

    private static void inventory(Inventory inv) {
        ItemStack[] items = inv.getContents();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) System.out.println("  slot " + slot + ": " + items[slot]);
        }
    }

    private void block(int x, int y, int z) {
        World world = server.getWorlds().get(0);
        UUID owner = world.getOwnerAt(x, y, z);
        System.out.println("  block " + x + " " + y + " " + z + ": " + world.getTypeAt(x, y, z)
                + (owner == null ? "" : " owner " + server.getOfflinePlayer(owner).getName()));
    }

    private void entity(Entity e) {
        String item = e instanceof ArmorStand a ? " helmet " + a.getHelmet() : e instanceof Item i ? " " + i.getItemStack() : "";
        System.out.println("  " + e.getClass().getSimpleName() + " at " + at(e.getLocation())
                + (e.getCustomName() == null ? "" : " \"" + e.getCustomName() + "\"") + item);
    }
}
