package app.reading.article;

import app.comments.IssuePages;
import app.issue.layout.Article;

import java.util.Set;

import io.reactivex.functions.Action;

/**
 * Gives the article the flow's collections before merging page frames, so the merge sees them.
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
        this.article.setCollections(this.flow.collections);
        this.flow.mergePageFrames(this.article, this.pageSet, this.request);
    }
}
