/*
 * Forwards a tap on a feed article's view to the callbacks' options menu, handing over the article
 * fixed at construction together with the view that was tapped.
 */
package app.channel.holder;

import android.view.View;

import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;

public final class ArticleClickListener implements View.OnClickListener {
    public final IssueListCallbacks listener;
    public final Article article;

    public ArticleClickListener(final IssueListCallbacks listener, final Article article) {
        this.listener = listener;
        this.article = article;
    }

    @Override
    public final void onClick(View v) {
        listener.showOptionsMenu(article, v);
    }
}
