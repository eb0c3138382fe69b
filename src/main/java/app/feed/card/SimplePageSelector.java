package app.feed.card;

import android.content.Context;

import app.issue.layout.Article;
import app.issue.layout.PageInfo;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Page selector without ratio or size checks.
 */
public final class SimplePageSelector extends PageSelector {
    public SimplePageSelector(Context context, int width, int height) {
        super(context, width, height);
    }

    /**
     * Returns the result of CollectionsKt.firstOrNull on the article's pages, or on its page blocks when it has no
     * pages. Null article or null list gives null.
     */
    @Override
    public PageInfo selectPage(Article article) {
        if (article == null) return null;
        List<PageInfo> pages = article.pages;
        List<PageInfo> legacyPages = pages != null && !pages.isEmpty() ?
                article.pages : article.collectPageBlocks();
        if (legacyPages == null) return null;
        return CollectionsKt.firstOrNull(legacyPages);
    }
}
