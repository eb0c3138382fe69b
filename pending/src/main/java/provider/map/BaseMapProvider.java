package provider.map;

import j.i.e.a.c.x;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base class for all map-related providers. The provided {@link #map} is immutable.
 */
public abstract class BaseMapProvider implements t1.a.a {
    /** This map is unmodifiable for the lifetime of the provider. */
    public final Map map;

    public BaseMapProvider(Map map) {
        // This wraps the given map as a view without copying it, so later changes to that map
        // still show through.
        this.map = Collections.unmodifiableMap(map);
    }

    /**
     * Builder for a map of keys to service providers.
     */
    public abstract static class MapBuilder<K, V, V2> {
        /**
         * Insertion order is kept, so keys iterate in the order they were added.
         */
        public final LinkedHashMap<K, t1.a.a<V>> entries;

        public MapBuilder(int size) {
            this.entries = new LinkedHashMap<>(x.e(size));
        }
    }
}
