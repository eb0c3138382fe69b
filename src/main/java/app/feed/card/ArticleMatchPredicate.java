/*
 * Filters a stream of item holders down to those whose item is the very same Article object given
 * to the constructor.
 */
package app.feed.card;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.subscription.events.ItemHolder;
import app.issue.layout.Article;

import io.reactivex.functions.Predicate;

public final class ArticleMatchPredicate implements Predicate {
    public final Article article;

    @Override
    public final boolean test(Object object) {
        Article article = this.article;
        ItemHolder itemHolder = (ItemHolder) object;
        int n = ArticleToolsBlock.DEFAULT_INDEX;
        // Compares by reference, not equals, so a separate Article instance with identical data
        // does not match.
        return itemHolder.item == article;
    }

    public ArticleMatchPredicate(Article article) {
        this.article = article;
    }
}
