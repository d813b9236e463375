/*
 * Converts ampersand color codes in text into Bukkit chat color codes.
 */
package jalrilix.util;

import org.bukkit.ChatColor;

public class TextUtil {

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
