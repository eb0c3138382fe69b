/*
 * LiveData observer that switches the ArticlesView to each emitted Service. It stores the service,
 * sets ignoreSelection and clears the current article view before calling applyService, so
 * applyService runs with no article view carried over from the previous service.
 */
package app.articles.interstitial;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

public final class ServiceObserver<T> implements Observer<T> {
    public final ArticlesView articlesView;

    public ServiceObserver(ArticlesView articlesView) {
        this.articlesView = articlesView;
    }

    @Override
    public void onChanged(Object obj) {
        Service service = (Service) obj;
        this.articlesView.setService(service);
        ArticlesView articlesView = this.articlesView;
        articlesView.ignoreSelection = true;
        articlesView.currentArticleView = null;
        ArticlesView.applyService(articlesView, service);
    }
}
