/*
 * Article details presenter that routes home-feed events to the host controller. Each handler
 * passes the article or section, along with the host's dialog router, to the host's page
 * controller. That controller then opens the article, opens the feed section or shows the
 * article's actions.
 */
package app.controller;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.issue.layout.Article;
import app.reading.article.ArticleDetailsPresenter;
import app.articles.parse.AbstractFeedProvider;

public final class HomeFeedActionHandler extends ArticleDetailsPresenter {
    public final ArticleDetailsViewController host;

    public HomeFeedActionHandler(ArticleDetailsViewController host,
                                 BaseController controller,
                                 kotlin.jvm.functions.Function0 isAuthorizedAction,
                                 kotlin.jvm.functions.Function0 requestSubscriptionAction,
                                 AbstractFeedProvider viewProvider,
                                 kotlin.jvm.functions.Function0 isViewAttached) {
        // All arguments except the host go unchanged to the superclass; only the host is kept
        // here.
        super(controller, isAuthorizedAction, requestSubscriptionAction, viewProvider, isViewAttached);
        this.host = host;
    }

    /**
     * The page controller and router are fetched from the host on every call, so whichever ones
     * the host holds at that moment are used.
     */
    public void onArticleSelected(Article article) {
        host.getPageController().openArticle(host.getDialogRouter(), article);
    }

    public void onSectionSelected(HomeFeedSection section) {
        host.getPageController().openFeedSection(host.getDialogRouter(), section);
    }

    @Override
    public void onArticleAction(Article article) {
        host.getPageController().showArticleActions(host.getDialogRouter(), article);
    }
}
