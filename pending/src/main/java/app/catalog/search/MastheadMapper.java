package app.catalog.search;

import app.dialog.Optional;
import app.catalog2.ImageIds;

/**
 * Wraps a masthead in an Optional so it can be paired with the newspaper.
 */
public final class MastheadMapper<T, R> implements s1.c.d0.h {
    public static final MastheadMapper INSTANCE = new MastheadMapper();

    @Override
    public final Object apply(Object obj) {
        ImageIds imageIds = (ImageIds) obj;
        c1.v.c.k.e(imageIds, "mh");
        return Optional.of(imageIds);
    }
}
