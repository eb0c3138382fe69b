/*
 * Action subscribed by ArticleLoadRunnable, run on the main thread once the collection load
 * completes. It carries the article, page set and issue pages through to the popup.
 */
package app.reading.article;

import app.comments.IssuePages;
import app.issue.layout.Article;

import java.util.Set;

import io.reactivex.functions.Action;

/**
 * Gives the article the flow's loaded collections, then reopens the collection dialog with them.
 */
public final class LoadArticleAction implements Action {
    public final ArticleMenuPopup flow;
    public final Article article;
    public final Set pageSet;
    public final IssuePages request;

    public LoadArticleAction(ArticleMenuPopup articleMenuPopup, Article article, Set set, IssuePages issuePages) {
        this.flow = articleMenuPopup;
        this.article = article;
        this.pageSet = set;
        this.request = issuePages;
    }

    @Override
    public final void run() {
        // Setting the ids first means the dialog receives the article already updated from the
        // popup's contributors.
        this.article.setArticleIdsFromList(this.flow.contributors);
        this.flow.showCollectionDialog(this.article, this.pageSet, this.request);
    }
}
