package app.billing;

import io.reactivex.functions.Function;

import java.util.HashMap;

/** Replaces a failed SKU query with an empty result. */
public final class EmptyMapOnError<T, R> implements Function {

    /**
     * This has no state, so one instance is shared. Each call returns a new mutable map.
     */
    public static final EmptyMapOnError instance = new EmptyMapOnError<>();

    @Override
    public Object apply(Object p1) {
        return new HashMap<>();
    }
}
