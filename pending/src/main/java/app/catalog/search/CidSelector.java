package app.catalog.search;

import app.catalog2.Issue;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

/**
 * Stateless mapper from an Issue to its cid; use the shared instance.
 */
public final class CidSelector extends m implements l {
    public static final CidSelector instance = new CidSelector();

    public CidSelector() {
        super(1);
    }

    @Override // c1.v.b.l
    public Object g(Object obj) {
        Issue issue = (Issue) obj;
        k.e(issue, "it");
        String str = issue.cid;
        // Fails on a null cid rather than returning null.
        k.d(str, "it.cid");
        return str;
    }
}
