/*
 * Observes the article resource for the details view: each new value is stored on the view, and a
 * ready value is handled as loaded before the view's state is refreshed.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.dialog.Resource;
import app.view.util.AppUtils;

public final class ArticleDetailsObserver implements androidx.lifecycle.Observer {
    public final ArticleDetailsView articleDetailsView;

    @Override
    public final void onChanged(Object obj) {
        ArticleDetailsView articleDetailsView = this.articleDetailsView;
        articleDetailsView.resource = (Resource) obj;
        if (AppUtils.isReady(articleDetailsView.resource)) {
            this.articleDetailsView.onResourceLoaded();
        }
        // This runs for every emission, so values that are not yet ready still update the view's
        // state.
        this.articleDetailsView.updateState();
    }

    public ArticleDetailsObserver(ArticleDetailsView articleDetailsView) {
        this.articleDetailsView = articleDetailsView;
    }
}
