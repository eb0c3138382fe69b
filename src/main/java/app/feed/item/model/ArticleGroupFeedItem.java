package app.feed.item.model;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class ArticleGroupFeedItem implements FeedItem {
    public final List<ArticleFeedItem> articles;
    public final int viewType;

    /**
     * The caller chooses the view type, so one class can serve several group layouts.
     */
    public ArticleGroupFeedItem(int viewType, List<ArticleFeedItem> articles) {
        Objects.requireNonNull(articles, "articles");
        this.viewType = viewType;
        this.articles = articles;
    }

    @Override
    public String getToken() {
        // Token and id come from the last article; an empty list, or a last article with no
        // token, throws.
        String str = CollectionsKt.last(this.articles).token;
        Intrinsics.checkNotNull(str);
        return str;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public long getItemId() {
        return (long) CollectionsKt.last(this.articles).article.getDisplayTitle().hashCode();
    }
}
