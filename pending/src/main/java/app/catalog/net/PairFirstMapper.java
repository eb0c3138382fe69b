package app.catalog.net;

import io.reactivex.functions.Function;

public final class PairFirstMapper<T, R> implements Function {
    public static final PairFirstMapper INSTANCE = new PairFirstMapper<>();

    @Override
    public final Object apply(Object obj) {
        // Returns the first value of the pair cast to String; any other type throws
        // ClassCastException.
        c1.i pair = (c1.i) obj;
        return (String) pair.a_4;
    }
}
