// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.command;

/** The server console: holds every permission and prints what it is sent. */
public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) { System.out.println("[Console] " + message); }

    @Override
    public boolean hasPermission(String permission) { return true; }

    @Override
    public String getName() { return "CONSOLE"; }
}
