package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import o1.q.q;

/**
 * Observer that refreshes the article view on any emitted value; the value itself is ignored.
 */
public final class ArticleRefreshObserver implements q {
    public final ArticleDetailsView articleView;

    public ArticleRefreshObserver(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void a(Object obj) {
        this.articleView.refresh();
    }
}
