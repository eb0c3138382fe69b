/*
 * Grid entry for an article group, using ListItem's id, span size and view type unchanged.
 */
package app.toc.items;

import app.feed.item.model.ArticleGroupFeedItem;

public final class ArticleGroupRow extends ListItem {
    public ArticleGroupRow(ArticleGroupFeedItem articleGroupFeedItem) {
        super(articleGroupFeedItem);
    }
}
