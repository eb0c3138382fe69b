package provider;

/**
 * Supplies instances of {@literal <T>} through {@link #get()}.
 *
 * @param <T> The object type of the provided instances.
 */
public interface Provider<T> {
    /**
     * Each call returns an instance; nothing here requires it to be new or to be shared between
     * calls.
     */
    T get();
}
