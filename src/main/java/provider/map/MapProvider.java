package provider.map;

import javax.inject.Provider;

import java.util.Map;

/**
 * {@link javax.inject.Provider} implementation that holds an unmodifiable map of keys to providers.
 *
 * <p>To construct a {@link MapProvider}, {@linkplain
 * #builder(int) obtain a builder} and call its
 * {@link Builder#build} method.
 */
public final class MapProvider<K, V> extends BaseMapProvider implements Provider {
    private MapProvider(Map<K, javax.inject.Provider<V>> contributingMap) {
        super(contributingMap);
    }

    /** Returns a new {@link Builder}. */
    public static <K, V> Builder<K, V> builder(int size) {
        return new Builder<K, V>(size);
    }

    /** Returns the unmodifiable map of keys to providers. */
    @Override
    public Object get() {
        // This returns the map of providers, not the values they provide; callers call get() on
        // each entry themselves.
        return map;
    }

    /**
     * Builder for a map of keys to service providers.
     */
    public static final class Builder<K, V> extends MapBuilder<K, V, javax.inject.Provider<V>> {
        private Builder(int size) {
            super(size);
        }

        /** Returns a new {@link MapProvider}. */
        public MapProvider<K, V> build() {
            // The builder's own map is handed over without copying, so entries added to this
            // builder after build() also appear in the built provider.
            return new MapProvider<K, V>(entries);
        }
    }
}
