/*
 * Creates a StringBuilder already holding the given prefix, for the toString methods above.
 */
package app.util;

public final class ServiceLocatorHelper {
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }
}
