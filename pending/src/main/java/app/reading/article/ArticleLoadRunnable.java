package app.reading.article;

import app.comments.IssuePages;
import app.issue.layout.Article;

import java.util.Set;

import s1.c.c0.a;

/**
 * Fetches the article and social data together and merges them through ArticleCollectionsMerger.
 */
public final class ArticleLoadRunnable implements Runnable {
    public final ArticleMenuPopup flow;
    public final Article article;
    public final Set pageSet;
    public final IssuePages request;

    public ArticleLoadRunnable(ArticleMenuPopup articleMenuPopup, Article article, Set set, IssuePages issuePages) {
        this.flow = articleMenuPopup;
        this.article = article;
        this.pageSet = set;
        this.request = issuePages;
    }

    @Override
    public final void run() {
        a disposables = this.flow.disposables;
        s1.c.v single = s1.c.v.C(this.flow.cache.fetchArticle(this.flow.service, this.article.getRootTitle()), this.flow.cache.fetchSocialData(this.flow.service), new ArticleCollectionsMerger(this.flow));
        // The result runs on the Android main thread and is tied to the flow's disposables.
        disposables.b(new s1.c.e0.e.a.k<>(single).m(s1.c.b0.a.a.a()).q(new LoadArticleAction(this.flow, this.article, this.pageSet, this.request)));
    }
}
