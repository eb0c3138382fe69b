/*
 * Pairs each emitted list, as first, with the list given at construction, as second.
 */
package app.catalog;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.Pair;

public final class ListPairMapper<T, R> implements Function<List, Pair> {
    public final List items;

    public ListPairMapper(List list) {
        this.items = list;
    }

    @Override
    public Pair apply(List list) {
        return new Pair<>(list, this.items);
    }
}
