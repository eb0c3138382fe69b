/*
 * Stateless mapper from an Issue to its cid string, shared through a single instance. A null issue
 * or a null cid throws NullPointerException.
 */
package app.catalog.search;

import java.util.Objects;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.catalog2.Issue;

public final class CidSelector extends Lambda implements Function1 {
    public static final CidSelector instance = new CidSelector();

    public CidSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Issue issue = (Issue) obj;
        Objects.requireNonNull(issue, "it");
        String str = issue.cid;
        Objects.requireNonNull(str, "it.cid");
        return str;
    }
}
