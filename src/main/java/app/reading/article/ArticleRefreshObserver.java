/*
 * LiveData observer that ignores the emitted value and refreshes the article view on every change.
 * Any emission, including null, triggers a refresh.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import androidx.lifecycle.Observer;

public final class ArticleRefreshObserver implements Observer {
    public final ArticleDetailsView articleView;

    public ArticleRefreshObserver(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void onChanged(Object obj) {
        this.articleView.refresh();
    }
}
