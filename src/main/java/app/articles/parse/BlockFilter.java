/*
 * Filters a page of bookmark feed items. When the BookmarksFeed reached through the FeedPageMapper
 * has includeHidden set, items whose view type is 8 are dropped; otherwise every item passes. The
 * result is a new list in the original order.
 */
package app.articles.parse;

import app.feed.item.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public final class BlockFilter<T, R> implements io.reactivex.functions.Function<List<FeedItem>, List<FeedItem>> {
    public final FeedPageMapper source;

    public BlockFilter(FeedPageMapper source) {
        this.source = source;
    }

    @Override
    public final List<FeedItem> apply(List<FeedItem> it) {
        ArrayList<FeedItem> 
        arrayList = new ArrayList<>();
        for (FeedItem next : it) {
            FeedItem block = next;
            // i works as a keep flag: it starts at 1 to keep the item and is set to 0 to drop it.
            int i = 1;
            // Hidden collections drop blocks of view type 8
            if (this.source.mapper.includeHidden) {
                if (block.getViewType() == 8) {
                    i = 0;
                }
            }
            if (i != 0) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }
}
