/*
 * Loads an article's collection data and then hands off to LoadArticleAction. Two cache requests
 * made through the popup's service, one for the article's root title and one for the full
 * collection list, are zipped and merged by ArticleCollectionsMerger. The subscription is added to
 * the popup's disposables, so it ends when those are disposed.
 */
package app.reading.article;

import app.comments.IssuePages;
import app.issue.layout.Article;

import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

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
        CompositeDisposable disposables = this.flow.disposables;
        io.reactivex.Single single = io.reactivex.Single.zip(this.flow.cache.fetchArticleCollections(this.flow.service, this.article.getRootTitle()), this.flow.cache.getCollections(this.flow.service), new ArticleCollectionsMerger(this.flow));
        // Only completion matters here: the zipped value is dropped by converting to a
        // Completable. The action runs on the main thread because it opens a dialog.
        disposables.add(new io.reactivex.internal.operators.completable.CompletableFromSingle<>(single).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadArticleAction(this.flow, this.article, this.pageSet, this.request)));
    }
}
