/*
 * Immutable wrapper for a value that may be null. ofNullable reuses the shared EMPTY instance for
 * null instead of allocating one.
 */
package app.dialog;

public final class Optional<T> {
    public static final Optional<?> EMPTY = new Optional<>(null);
    public final T value;

    public Optional(T t) {
        this.value = t;
    }

    public static <T> Optional<T> ofNullable(T t) {
        if (t == null) {
            return (Optional<T>) EMPTY;
        }
        return new Optional<>(t);
    }
}
