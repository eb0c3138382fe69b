/*
 * Grid footer entry wrapping a feed item, with ListItem's default behaviour.
 */
package app.toc.items;

import app.feed.item.model.FeedItem;

public class GridItemFooter extends ListItem {
    public GridItemFooter(FeedItem feedItem) {
        super(feedItem);
    }
}
