package app.books.genres;

import java.util.List;

import s1.c.e0.e.e.v;

public final class GenreListMapper<T, R> implements s1.c.d0.h<List, v> {
    public static final GenreListMapper INSTANCE = new GenreListMapper();

    @Override
    public v apply(List it) {
        c1.v.c.k.e(it, "it");
        return new v<>(it);
    }
}
