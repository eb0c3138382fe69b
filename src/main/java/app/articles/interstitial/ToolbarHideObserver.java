/*
 * LiveData observer that hides the next and previous items of the ArticlesView; the emitted value
 * is ignored, so every emission hides both.
 */
package app.articles.interstitial;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

public final class ToolbarHideObserver<T> implements Observer<T> {
    public final ArticlesView articlesView;

    public ToolbarHideObserver(ArticlesView articlesView) {
        this.articlesView = articlesView;
    }

    @Override
    public void onChanged(Object obj) {
        this.articlesView.nextItem.setVisible(false);
        this.articlesView.previousItem.setVisible(false);
    }
}
