package app.catalog.search;

import app.dialog.Optional;

/**
 * Turns any error into an empty Optional so a failed masthead load does not fail the combined
 * stream.
 */
public final class ErrorToEmptyMapper<T, R> implements s1.c.d0.h {
    public static final ErrorToEmptyMapper INSTANCE = new ErrorToEmptyMapper();

    @Override
    public final Object apply(Object obj) {
        c1.v.c.k.e((Throwable) obj, "it");
        return Optional.EMPTY;
    }
}
