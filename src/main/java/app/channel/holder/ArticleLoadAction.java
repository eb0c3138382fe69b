/*
 * Wraps a call to the static FeedArticleCardViewHolder.markArticleCover in a Kotlin no-argument
 * function, so Kotlin code can run it later with the values captured here.
 */
package app.channel.holder;

import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;

/**
 * Deferred action that runs markArticleCover for the captured holder, article and callbacks.
 */
public final class ArticleLoadAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final FeedArticleCardViewHolder holder;
    public final Article article;
    public final IssueListCallbacks callbacks;

    public ArticleLoadAction(FeedArticleCardViewHolder holder, Article article, IssueListCallbacks callbacks) {
        // An arity of 0 matches Function0.
        super(0);
        this.holder = holder;
        this.article = article;
        this.callbacks = callbacks;
    }

    @Override
    public Object invoke() {
        FeedArticleCardViewHolder.markArticleCover(holder, article, callbacks);
        // A Kotlin Function0 must return a value, so invoke returns Unit.
        return kotlin.Unit.INSTANCE;
    }
}
