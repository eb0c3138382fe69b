/*
 * Shared stateless Function that maps any non-null Throwable to Optional.EMPTY, so a failed step
 * yields an empty value instead of an error.
 */
package app.catalog.search;

import io.reactivex.functions.Function;
import java.util.Objects;
import app.dialog.Optional;

public final class ErrorToEmptyMapper<T, R> implements Function {
    public static final ErrorToEmptyMapper INSTANCE = new ErrorToEmptyMapper();

    @Override
    public final Object apply(Object obj) {
        Objects.requireNonNull((Throwable) obj, "it");
        return Optional.EMPTY;
    }
}
