/*
 * Applies a search query to a paging adapter whose data must be a PagingSource. Queries of two or
 * more characters switch it to cached mode keyed by the query; shorter ones switch it back, and
 * either way the items are cleared and loading starts again.
 */
package app.collections.dialog;

import j.a.a.a.p2.paging.CachedPagingAdapter;
import j.a.a.a.p2.paging.PagingSource;

public final class SearchQueryConsumer implements io.reactivex.functions.Consumer {
    public final CachedPagingAdapter searchController;

    public SearchQueryConsumer(CachedPagingAdapter cachedPagingAdapter) {
        this.searchController = cachedPagingAdapter;
    }

    @Override
    public final void accept(Object t) {
        CachedPagingAdapter cachedPagingAdapter = this.searchController;
        String query = (String) t;
        // queries shorter than two characters reset the filter
        if (query.length() >= 2) {
            // E.g. "ab" sets cached with key "ab" and switches the source to its local count.
            cachedPagingAdapter.cached = true;
            cachedPagingAdapter.cacheKey = query;
            ((PagingSource) cachedPagingAdapter.data).useLocalCount = true;
            ((PagingSource) cachedPagingAdapter.data).items.clear();
            cachedPagingAdapter.loadMore();
            return;
        }
        // E.g. "a" or "" turns caching off, clears the key to "" and reloads the full list.
        cachedPagingAdapter.cached = false;
        cachedPagingAdapter.cacheKey = "";
        ((PagingSource) cachedPagingAdapter.data).useLocalCount = false;
        ((PagingSource) cachedPagingAdapter.data).items.clear();
        cachedPagingAdapter.loadMore();
    }
}
