/*
 * Shared stateless Function that wraps an ImageIds masthead in the app's Optional.
 */
package app.catalog.search;

import io.reactivex.functions.Function;
import java.util.Objects;
import app.dialog.Optional;
import app.catalog2.ImageIds;

public final class MastheadMapper<T, R> implements Function {
    public static final MastheadMapper INSTANCE = new MastheadMapper();

    @Override
    public final Object apply(Object obj) {
        ImageIds imageIds = (ImageIds) obj;
        // A null masthead fails here, so the ofNullable below always wraps a value.
        Objects.requireNonNull(imageIds, "mh");
        return Optional.ofNullable(imageIds);
    }
}
