/*
 * A one-argument Kotlin predicate, shared through INSTANCE, that returns Boolean true only for
 * ArticleFeedItem values. SearchArticlesSource uses it to keep article items before mapping them.
 */
package app.hub.adapters;

import app.feed.item.model.ArticleFeedItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CategoryItemFilter extends Lambda implements Function1 {
    public static final CategoryItemFilter INSTANCE = new CategoryItemFilter();

    public CategoryItemFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return Boolean.valueOf(obj instanceof ArticleFeedItem);
    }
}
