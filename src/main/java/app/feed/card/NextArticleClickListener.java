/*
 * On click, submits a vote of +1 for the stored article through the presenter, passing along the
 * CompositeDisposable it was built with; PreviousArticleClickListener does the same with -1.
 */
package app.feed.card;

import android.view.View;

import app.issue.layout.Article;

public final class NextArticleClickListener implements View.OnClickListener {
    public final VotePresenter presenter;
    public final Article article;
    public final io.reactivex.disposables.CompositeDisposable disposable;

    @Override
    public final void onClick(View view) {
        this.presenter.submitVote(this.article, 1, this.disposable);
    }

    public NextArticleClickListener(VotePresenter votePresenter, Article article,
                             io.reactivex.disposables.CompositeDisposable disposable) {
        this.presenter = votePresenter;
        this.article = article;
        this.disposable = disposable;
    }
}
