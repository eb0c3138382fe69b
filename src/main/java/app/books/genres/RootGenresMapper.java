/*
 * Flattens a list into an Observable that emits each element separately, in list order; an empty
 * list completes with no items, and null throws NullPointerException.
 */
package app.books.genres;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class RootGenresMapper<T, R> implements Function<List, Observable> {
    public static final RootGenresMapper INSTANCE = new RootGenresMapper();

    @Override
    public Observable apply(List rootGenres) {
        Objects.requireNonNull(rootGenres, "rootGenres");
        return Observable.fromIterable(rootGenres);
    }
}
