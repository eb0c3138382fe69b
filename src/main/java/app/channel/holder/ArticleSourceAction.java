/*
 * A Kotlin no-argument function that opens the profile of the article's author by passing
 * author.getChannelId() to the callbacks' onUserClick.
 */
package app.channel.holder;

import app.collections.dialog.UserProfileViewHolder;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;
import app.issue.layout.Author;

public final class ArticleSourceAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final IssueListCallbacks callbacks;
    public final Article article;

    public ArticleSourceAction(IssueListCallbacks callbacks, Article article) {
        super(0);

        this.callbacks = callbacks;
        this.article = article;
    }

    @Override
    public Object invoke() {
        // This assignment compiles only because IssueListCallbacks is a
        // UserProfileViewHolder.UserClickListener.
        UserProfileViewHolder.UserClickListener listener = callbacks;
        Author author = article.author;
        // article.author must be non-null.
        listener.onUserClick(author.getChannelId());
        // A Kotlin Function0 must return a value, so invoke returns Unit.
        return kotlin.Unit.INSTANCE;
    }
}
