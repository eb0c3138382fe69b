package app.model.votes;

import com.google.gson.JsonElement;

import app.issue.layout.Article;
import app.view.util.AppUtils;
import io.reactivex.functions.Consumer;

/**
 * Takes the server's reply to an article vote: its totals become the article's counts, pageHeight
 * the up votes and pageIndex the down votes (as VotePresenter reads them). A field missing from
 * the reply keeps the article's current count.
 */
public final class VoteResultHandler implements Consumer<JsonElement> {
    public final Article article;

    public VoteResultHandler(Article article) {
        this.article = article;
    }

    @Override
    public void accept(JsonElement reply) {
        article.pageHeight = AppUtils.getIntOrDefault(reply, "LikeItVotes", article.pageHeight);
        article.pageIndex = AppUtils.getIntOrDefault(reply, "HateItVotes", article.pageIndex);
    }
}
