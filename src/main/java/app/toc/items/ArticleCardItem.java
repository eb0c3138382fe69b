/*
 * Wraps an article feed item for the grid, choosing its view type from access and its span size
 * from fixed modes or the item's rank.
 */
package app.toc.items;

import app.feed.item.model.ArticleFeedItem;

import app.view.util.AppUtils;

public class ArticleCardItem extends ListItem {
    public int mGridLayoutMode;

    public ArticleCardItem(ArticleFeedItem articleFeedItem) {
        super(articleFeedItem);
        this.mGridLayoutMode = 102;
        int viewType;
        // Access time or full access keep the item's spanCount as view type; otherwise 2. Example:
        // no access time, no full access gives 2, which sets mode 103 in setViewType, and rank 4
        // then overrides it to 4.
        if (articleFeedItem.article.accessTime != null || AppUtils.hasFullAccess()) {
            viewType = articleFeedItem.spanCount;
        } else {
            viewType = 2;
        }
        setViewType(viewType);
        int rank = articleFeedItem.rank;
        if (rank > 0) {
            this.mGridLayoutMode = rank;
        }
    }

    @Override // app.toc.items.ListItem
    public int getSpanSize() {
        return this.mGridLayoutMode;
    }

    @Override // app.toc.items.ListItem
    public void setViewType(int i) {
        this.viewType = i;
        // View type 2 picks mode 103 without an access time and 104 with one; other view types
        // keep the current mode.
        if (i == 2) {
            if (((ArticleFeedItem) this.item).article.accessTime == null) {
                this.mGridLayoutMode = 103;
            } else {
                this.mGridLayoutMode = 104;
            }
        }
    }
}
