/*
 * Stateless RxJava BiFunction, shared through one instance, that joins two non-null lists into a
 * Kotlin Pair, with supplements first and regional second.
 */
package app.catalog.search;

import io.reactivex.functions.BiFunction;
import java.util.Objects;
import kotlin.Pair;
import java.util.List;

public final class ListPairCombiner<T1, T2, R> implements BiFunction {
    public static final ListPairCombiner instance = new ListPairCombiner<>();

    @Override
    public Object apply(Object obj, Object obj2) {
        Objects.requireNonNull((List) obj, "supplements");
        Objects.requireNonNull((List) obj2, "regional");
        return new Pair((List) obj, (List) obj2);
    }
}
