package app.books.genres;

import java.util.List;

import s1.c.e0.e.e.r;

public final class RootGenresMapper<T, R> implements s1.c.d0.h<List, r> {
    public static final RootGenresMapper INSTANCE = new RootGenresMapper();

    @Override
    public r apply(List rootGenres) {
        c1.v.c.k.e(rootGenres, "rootGenres");
        return new r<>(rootGenres);
    }
}
