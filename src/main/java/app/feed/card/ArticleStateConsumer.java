/*
 * Applies incoming vote results to one article: when a vote event's id matches the article's root
 * title, it copies three vote values into the article and asks the presenter to redraw its votes.
 */
package app.feed.card;

import java.util.Objects;

import app.feed.selection.ArticleVote;
import app.issue.layout.Article;

public final class ArticleStateConsumer implements io.reactivex.functions.Consumer {
    public final VotePresenter presenter;
    public final Article article;

    @Override
    public final void accept(Object object) {
        VotePresenter presenter = this.presenter;
        Article article = this.article;
        ArticleVote articleVote = (ArticleVote) object;
        Objects.requireNonNull(presenter);
        // Events for any other article are ignored, and a null root title would throw here.
        if (article.getRootTitle().equals(articleVote.articleId)) {
            // voteResult must hold at least three entries, which go to setPageMetrics in order.
            article.setPageMetrics(articleVote.voteResult[0], articleVote.voteResult[1], 
                articleVote.voteResult[2]);
            presenter.updateVotes();
        }
    }

    public ArticleStateConsumer(VotePresenter presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }
}
