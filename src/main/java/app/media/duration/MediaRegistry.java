/*
 * Process-wide registry that keeps MediaRegistryEntry values in one static LinkedHashMap keyed by
 * string, in insertion order. find returns null for a key that was never added.
 */
package app.media.duration;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MediaRegistry
{
    public static final MediaRegistry INSTANCE;
    public static final Map<String, MediaRegistryEntry> entries;
    
    static {
        INSTANCE = null;
        entries = new LinkedHashMap<String, MediaRegistryEntry>();
    }
    
    public static final MediaRegistryEntry find(final String s) {
        return MediaRegistry.entries.get(s);
    }
}
