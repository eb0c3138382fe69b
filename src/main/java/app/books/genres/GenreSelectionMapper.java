/*
 * Turns loaded sub-genres into the selection list for one parent genre, emitted as a single
 * Observable item. The parent goes first, flagged TRUE, and each sub-genre follows in its loaded
 * order, flagged FALSE.
 */
package app.books.genres;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.books.BookGenre;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import kotlin.Pair;

/**
 * Puts the parent genre first (marked selected) followed by its sub-genres.
 */
public final class GenreSelectionMapper<T, R> implements Function<List<? extends BookGenre>, Observable> {
    public final BookGenre genre;

    public GenreSelectionMapper(BookGenre genre) {
        this.genre = genre;
    }

    @Override
    public Observable apply(List<? extends BookGenre> loadedGenres) {
        Objects.requireNonNull(loadedGenres, "loadedGenres");
        ArrayList<Pair<BookGenre, Boolean>> list = new ArrayList<>();
        // Example: parent P with loaded [A, B] gives [(P,true), (A,false), (B,false)]; an empty
        // loaded list gives just [(P,true)].
        list.add(new Pair<>(genre, Boolean.TRUE));
        List<Pair<BookGenre, Boolean>> mutableList = new ArrayList<>(loadedGenres.size());
        Iterator<? extends BookGenre> it = loadedGenres.iterator();
        while (it.hasNext()) {
            BookGenre next = it.next();
            mutableList.add(new Pair<>(next, Boolean.FALSE));
        }
        list.addAll(mutableList);
        return Observable.just(list);
    }
}
