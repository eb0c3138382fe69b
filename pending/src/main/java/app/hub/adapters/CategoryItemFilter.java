package app.hub.adapters;

import app.feed.item.model.ArticleFeedItem;

/**
 * Predicate that is true only for ArticleFeedItem instances.
 */
public final class CategoryItemFilter extends c1.v.c.m implements c1.v.b.l {
    public static final CategoryItemFilter INSTANCE = new CategoryItemFilter();

    public CategoryItemFilter() {
        super(1);
    }

    @Override
    public Object g(Object obj) {
        return Boolean.valueOf(obj instanceof ArticleFeedItem);
    }
}
