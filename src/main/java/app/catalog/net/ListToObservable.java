/*
 * Rx Function that wraps an incoming List in an Observable emitting its elements in order. This
 * suits a flatMap that flattens lists. An empty list completes without emitting.
 */
package app.catalog.net;

import java.util.List;
import io.reactivex.functions.Function;
import java.util.Objects;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

public final class ListToObservable<T, R> implements Function {
    public static final ListToObservable INSTANCE = new ListToObservable<>();

    @Override
    public Object apply(Object o) {
        List list2 = (List) o;
        Objects.requireNonNull(list2, "it");
        return new ObservableFromIterable<>(list2);
    }
}
