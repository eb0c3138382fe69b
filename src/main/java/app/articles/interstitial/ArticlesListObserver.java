/*
 * LiveData observer that loads each emitted article list into the ArticlesView adapter and then
 * refreshes the next and previous navigation buttons for the current position; the buttons are
 * refreshed after the adapter so they reflect the new list.
 */
package app.articles.interstitial;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import java.util.List;

public final class ArticlesListObserver<T> implements Observer<T> {
    public final ArticlesView articlesView;

    public ArticlesListObserver(ArticlesView articlesView) {
        this.articlesView = articlesView;
    }

    @Override
    public void onChanged(Object obj) {
        List list = (List) obj;
        this.articlesView.setAdapterArticles(list);
        this.articlesView.updateNavigationButtons(this.articlesView.getCurrentArticlePosition());
    }
}
