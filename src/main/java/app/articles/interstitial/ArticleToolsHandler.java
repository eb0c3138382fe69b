/*
 * Bridges the article tools block to the reading screen. Each tool callback looks up the article
 * ArticlesView currently shows and passes it on, so a tap acts on the visible article rather than
 * on one captured when the handler was made. Share goes through AppUtils with the stored service
 * and the hosting activity. Comment, bookmark, more and listen go to the ArticleActionListener.
 * The position, color id and view mode given to the constructor are not stored.
 */
package app.articles.interstitial;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.articles.webbridge.ArticleHtmlController;
import app.nav.Navigator;
import app.view.util.AppUtils;

public final class ArticleToolsHandler implements ArticleToolsBlock.ArticleToolsListener {
    public final Service service;
    public final ArticlesView articlesView;
    public final ArticleDetailsView.ArticleActionListener listener;

    public ArticleToolsHandler(Service service, ArticlesView articlesView, int currentPos, ArticleDetailsView.ArticleActionListener listener, int selectedColorId, ArticleHtmlController.ViewMode articleViewMode) {
        this.service = service;
        this.articlesView = articlesView;
        this.listener = listener;
    }

    @Override
    public void onShare() {
        // Sharing starts from the activity that hosts the view, found from the view's context by
        // Navigator.ContextHelper.
        AppUtils.shareArticle(Navigator.ContextHelper.findActivity(this.articlesView.getContext()), this.service, this.articlesView.getCurrentArticle());
    }

    @Override
    public void onComment() {
        this.listener.onComment(this.articlesView.getCurrentArticle());
    }

    @Override
    public void onBookmark() {
        this.listener.onBookmark(this.articlesView.getCurrentArticle());
    }

    @Override
    public void onMore(View anchor) {
        // The anchor's coordinates are cast to int, dropping fractions, so an x of 12.7 becomes
        // 12; View.getX is measured from the parent's left edge, not the screen's.
        this.listener.onMore(this.articlesView.getCurrentArticle(), (int) anchor.getX(), (int) anchor.getY(), anchor, false);
    }

    @Override
    public void onListen() {
        this.listener.onListen(this.articlesView.getCurrentArticle());
    }
}
