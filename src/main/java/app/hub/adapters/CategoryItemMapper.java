/*
 * A one-argument Kotlin function, shared through INSTANCE, that turns an ArticleFeedItem into its
 * article. Its cast throws ClassCastException for any other kind of item, so it must run after
 * CategoryItemFilter.
 */
package app.hub.adapters;

import app.feed.item.model.ArticleFeedItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CategoryItemMapper extends Lambda implements Function1 {
    public static final CategoryItemMapper INSTANCE = new CategoryItemMapper();

    public CategoryItemMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        final ArticleFeedItem item = (ArticleFeedItem) obj;
        return item.article;
    }
}
