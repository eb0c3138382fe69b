/*
 * BiFunction that joins an optional issue with an optional masthead by writing the masthead onto
 * the issue in place. It returns the same issue Optional it received.
 */
package app.catalog.search;

import io.reactivex.functions.BiFunction;
import java.util.Objects;
import app.dialog.Optional;
import app.catalog2.ImageIds;
import app.catalog2.Issue;

public final class MergeNewspaperMasthead<T1, T2, R> implements BiFunction {
    public static final MergeNewspaperMasthead INSTANCE = new MergeNewspaperMasthead();

    @Override
    public final Object apply(Object obj, Object obj2) {
        Optional optional = (Optional) obj;
        Optional optional2 = (Optional) obj2;
        Objects.requireNonNull(optional, "newspaper");
        Objects.requireNonNull(optional2, "masthead");
        Issue newspaper = (Issue) optional.value;
        // An empty issue passes through untouched; an empty masthead sets the issue's masthead to
        // null, replacing any earlier one.
        if (newspaper != null) {
            newspaper.masthead = (ImageIds) optional2.value;
        }
        return optional;
    }
}
