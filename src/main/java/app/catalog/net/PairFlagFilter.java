/*
 * Shared RxJava predicate that passes a kotlin Pair only when its second element is Boolean true;
 * a null second element throws NullPointerException.
 */
package app.catalog.net;

import io.reactivex.functions.Predicate;
import kotlin.Pair;

public final class PairFlagFilter<T> implements Predicate {
    public static final PairFlagFilter INSTANCE = new PairFlagFilter<>();

    @Override
    public final boolean test(Object obj) {
        Pair pair = (Pair) obj;
        return ((Boolean) pair.getSecond()).booleanValue();
    }
}
