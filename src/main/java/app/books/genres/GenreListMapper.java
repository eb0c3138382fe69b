/*
 * Wraps a list in an Observable that emits it as one item, unlike RootGenresMapper, which emits
 * each element; null input throws NullPointerException.
 */
package app.books.genres;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class GenreListMapper<T, R> implements Function<List, Observable> {
    public static final GenreListMapper INSTANCE = new GenreListMapper();

    @Override
    public Observable apply(List it) {
        Objects.requireNonNull(it, "it");
        return Observable.just(it);
    }
}
