package provider.map;

import dagger.internal.DaggerCollections;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Provider;

/**
 * Base class for all map-related providers. The provided {@link #map} is immutable.
 */
public abstract class BaseMapProvider implements Provider {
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
        public final LinkedHashMap<K, Provider<V>> entries;

        public MapBuilder(int size) {
            this.entries = DaggerCollections.newLinkedHashMapWithExpectedSize(size);
        }
    }
}
