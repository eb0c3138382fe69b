package app.search;

/**
 * Generic mutable box for one value; SearchFilter uses it as its result type.
 */
public class ValueHolder<T> {
    public T value;
}
