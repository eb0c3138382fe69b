/*
 * Base grid entry wrapping a feed item: the id comes from the item, the span size from the item's
 * view type, and the view type from a settable field.
 */
package app.toc.items;

import app.feed.item.model.FeedItem;

public class ListItem {
    public final FeedItem item;
    /**
     * Defaults to 2 until setViewType changes it.
     */
    public int viewType = 2;

    public ListItem(FeedItem feedItem) {
        this.item = feedItem;
    }

    public long getId() {
        return this.item.getItemId();
    }

    public int getSpanSize() {
        return this.item.getViewType();
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setViewType(int i) {
        this.viewType = i;
    }
}
