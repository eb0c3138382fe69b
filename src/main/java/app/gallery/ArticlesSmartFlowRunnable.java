/*
 * Runnable that acts only when the top controller is an article details controller and the
 * newspaper view's article view is a native smart flow. It then dismisses everything shown over
 * the view controller. Next it opens the details controller's current article in that flow,
 * passing the article's cover page and the view's post translation.
 */
package app.gallery;

import app.controller.ArticleDetailsViewController;
import app.controller.BaseController;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

public final class ArticlesSmartFlowRunnable implements Runnable {
    public final NewspaperView view;

    @Override
    public final void run() {
        NewspaperView newspaperView = this.view;
        BaseController topFragment = newspaperView.getTopFragment();
        if (topFragment instanceof ArticleDetailsViewController && newspaperView.articleView instanceof NativeSmartFlow) {
            // Dismissal comes before the flow is asked to open the article.
            AppUtils.dismissAll(newspaperView.viewController);
            ArticlesView articlesView = ((ArticleDetailsViewController) topFragment).articlesView;
            ((NativeSmartFlow) newspaperView.articleView).openArticleInFlow(articlesView.getCurrentArticle(), articlesView.getCurrentArticle().coverPage, articlesView.getPostTranslation());
        }
    }

    public ArticlesSmartFlowRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }
}
