package app.catalog.search;

import app.dialog.Optional;
import app.catalog2.ImageIds;
import app.catalog2.Issue;

/**
 * Sets the masthead on the newspaper and returns the newspaper Optional itself.
 */
public final class MergeNewspaperMasthead<T1, T2, R> implements s1.c.d0.c {
    public static final MergeNewspaperMasthead INSTANCE = new MergeNewspaperMasthead();

    @Override
    public final Object a(Object obj, Object obj2) {
        Optional optional = (Optional) obj;
        Optional optional2 = (Optional) obj2;
        c1.v.c.k.e(optional, "newspaper");
        c1.v.c.k.e(optional2, "masthead");
        Issue newspaper = (Issue) optional.value;
        // With no newspaper the masthead is dropped; an empty masthead sets the field to null.
        if (newspaper != null) {
            newspaper.masthead = (ImageIds) optional2.value;
        }
        return optional;
    }
}
