package app.books.genres;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.books.BookGenre;

import s1.c.e0.e.e.v;

/**
 * Puts the parent genre first (marked selected) followed by its sub-genres.
 */
public final class GenreSelectionMapper<T, R> implements s1.c.d0.h<List<? extends BookGenre>, v> {
    public final BookGenre genre;

    public GenreSelectionMapper(BookGenre genre) {
        this.genre = genre;
    }

    @Override
    public v apply(List<? extends BookGenre> loadedGenres) {
        c1.v.c.k.e(loadedGenres, "loadedGenres");
        ArrayList<c1.i<BookGenre, Boolean>> list = new ArrayList<>();
        list.add(new c1.i<>(genre, Boolean.TRUE));
        // Sized to the loaded list so adding each sub-genre needs no regrowth.
        List<c1.i<BookGenre, Boolean>> mutableList = new ArrayList<>(s1.c.g0.a.E(loadedGenres, 10));
        Iterator<? extends BookGenre> it = loadedGenres.iterator();
        while (it.hasNext()) {
            BookGenre next = it.next();
            mutableList.add(new c1.i<>(next, Boolean.FALSE));
        }
        list.addAll(mutableList);
        return new v<>(list);
    }
}
