/*
 * Looks up a catalog issue by CID. When none is found, it returns a bare Issue whose title and cid
 * are both the key, so callers never receive null.
 */
package app.catalog.net;

import app.catalog2.Issue;

import java.util.concurrent.Callable;

public final class LocalProductCallable<V> implements Callable {
    public final NewspaperFavoriteManager productStore;
    public final String key;

    public LocalProductCallable(NewspaperFavoriteManager productStore, String str) {
        this.productStore = productStore;
        this.key = str;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        // Looked up in the catalog database of any service.
        Issue remove = this.productStore.newspaperQuery.findByCidAnyService(this.key);
        // For example, the key "abc" with no match yields an Issue whose title and cid are both
        // "abc".
        if (remove == null) {
            remove = new Issue();
            remove.title = this.key;
            remove.cid = this.key;
        }
        return remove;
    }
}
