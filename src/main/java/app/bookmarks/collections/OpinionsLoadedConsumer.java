/*
 * Handles a loaded page of feed items. It appends the items to the adapter and sends insert
 * notifications. When a sectioned feed returns an empty page and the source still has more, it
 * asks for another page instead. Either way, once the page is finished it adds the end row and
 * runs the pending ready callback.
 */
package app.bookmarks.collections;

import android.util.Pair;

import app.toc.items.ListItem;
import app.feed.item.model.FeedItem;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class OpinionsLoadedConsumer implements Consumer {
    public final HomeFeedAdapter adapter;

    @Override
    public final void accept(Object obj) {
        HomeFeedAdapter adapter = this.adapter;
        // An empty page from a sectioned adapter whose source is not exhausted leads to
        // loadPage(true), and the loader row stays in place.
        if (!adapter.usesSections() || ((List) obj).size() != 0 || adapter.feedSource.isExhausted()) {
            adapter.removeTrailingLoader();
            adapter.loading = false;
            // The anchor row is added alone only when an anchor exists, the source is exhausted,
            // and the source is empty or starts with an item of view type 6; otherwise the page
            // items are appended.
            if (adapter.anchorItem == null || !adapter.feedSource.isExhausted() || !(adapter.feedSource.getItems().size() == 0 || ((FeedItem) adapter.feedSource.getItems().get(0)).getViewType() == 6)) {
                List list = (List) obj;
                adapter.onItemsChanged(list);
                adapter.items.addAll(list);
                // This is the start of the inserted range: 12 items after adding 5 gives 7,
                // clamped at 0.
                int max = Math.max(0, adapter.items.size() - ((List) obj).size());
                int size = ((List) obj).size();
                adapter.notifyItemRangeInserted(max, size);
                adapter.rangeSubject.onNext(new Pair(Integer.valueOf(Math.max(0, adapter.items.size() - ((List) obj).size())), Integer.valueOf(((List) obj).size())));
            } else {
                adapter.items.add(new ListItem(adapter.anchorItem));
                adapter.notifyItemInserted(adapter.items.size() - 1);
            }
            adapter.appendEndRow();
            adapter.loading = false;
            Runnable runnable = adapter.onReady;
            if (runnable != null) {
                runnable.run();
                adapter.onReady = null;
            }
        } else {
            adapter.loadPage(true);
        }
    }


    public OpinionsLoadedConsumer(HomeFeedAdapter adapter){this.adapter=adapter;}
}
