/*
 * Shared RxJava mapper that returns the first element of a kotlin Pair cast to String; a
 * non-String first element throws ClassCastException.
 */
package app.catalog.net;

import io.reactivex.functions.Function;
import kotlin.Pair;

public final class PairFirstMapper<T, R> implements Function {
    public static final PairFirstMapper INSTANCE = new PairFirstMapper<>();

    @Override
    public final Object apply(Object obj) {
        Pair pair = (Pair) obj;
        return (String) pair.getFirst();
    }
}
