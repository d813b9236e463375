/*
 * Parses a UUID string and returns null instead of throwing when the input is malformed.
 */
package jalrilix.util;

import java.util.UUID;

public class UUIDUtil {

    public static UUID fromStringSafe(String input) {
        try {
            return UUID.fromString(input);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
