/*
 * Pairs a list with a string. CatalogLoadMapper uses the shared instance to combine downloaded
 * issues with the image URL result.
 */
package app.catalog;

import io.reactivex.functions.BiFunction;

import java.util.List;

import kotlin.Pair;

public final class ListAndStringZipper<T1, T2, R> implements BiFunction<List, String, Pair<List, String>> {
    public static final ListAndStringZipper INSTANCE = new ListAndStringZipper<>();

    @Override
    public Pair<List, String> apply(List list, String str) {
        return new Pair<>(list, str);
    }
}
