package app.catalog.net;

import app.feed.selection.ArticleVote;
import app.rx.RxBus;

import io.reactivex.functions.Consumer;

/**
 * Announces the vote state loaded for an article, so that the vote controls showing it update.
 */
public final class VoteConsumer implements Consumer<int[]> {
    public final String articleId;

    public VoteConsumer(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public final void accept(int[] voteResult) {
        RxBus.instance.subject.onNext(new ArticleVote(articleId, voteResult));
    }
}
