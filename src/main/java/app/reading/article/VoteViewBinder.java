/*
 * Binds a vote menu item's view by creating a VotePresenter for the article with the popup's
 * disposables. The presenter object itself is not kept.
 */
package app.reading.article;

import android.view.View;

import app.feed.card.VotePresenter;
import app.issue.layout.Article;
import app.ui.menu.MenuItem2;

public final class VoteViewBinder implements MenuItem2.ViewBinder {
    public final ArticleMenuPopup.VoteMenuItem callback;
    public final Article article;

    public VoteViewBinder(ArticleMenuPopup.VoteMenuItem voteMenuItem, Article article) {
        this.callback = voteMenuItem;
        this.article = article;
    }

    @Override
    public final void bind(View view) {
        new VotePresenter(article, view, callback.popup.disposables, true);
    }
}
