package app.hub.adapters;

import app.feed.item.model.ArticleFeedItem;

/**
 * Maps an ArticleFeedItem to its article; any other item type throws ClassCastException, so it
 * must run after CategoryItemFilter.
 */
public final class CategoryItemMapper extends c1.v.c.m implements c1.v.b.l {
    public static final CategoryItemMapper INSTANCE = new CategoryItemMapper();

    public CategoryItemMapper() {
        super(1);
    }

    @Override
    public Object g(Object obj) {
        final ArticleFeedItem item = (ArticleFeedItem) obj;
        return item.article;
    }
}
