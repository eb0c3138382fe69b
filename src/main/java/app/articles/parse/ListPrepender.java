/*
 * Adds a freshly fetched page to the start of a paged provider's items, then asks the provider to
 * attach related content to that page; the page itself is returned unchanged.
 */
package app.articles.parse;

import app.feed.item.model.FeedItem;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListPrepender implements Function {
    public final PagedFeedProvider feed;

    public ListPrepender(PagedFeedProvider pagedFeedProvider) {
        this.feed = pagedFeedProvider;
    }

    @Override
    public final Object apply(Object obj) {
        PagedFeedProvider pagedFeedProvider = this.feed;
        List<FeedItem> list = (List<FeedItem>) obj;
        pagedFeedProvider.items.addAll(0, list);
        pagedFeedProvider.attachRelated(list);
        return list;
    }
}
