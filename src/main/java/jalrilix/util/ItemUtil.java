/*
 * Declares a public utility class that has no fields or methods.
 */
package jalrilix.util;

public class ItemUtil {
}
