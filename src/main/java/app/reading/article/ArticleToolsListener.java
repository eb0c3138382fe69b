/*
 * Adapts the tools block's callbacks to the presenter. Each callback reads the presenter's current
 * article, so it throws if showArticle has not yet set one. Share goes to AppUtils with the
 * presenter's activity and service, comment to showShareDialog, bookmark to bookmarkArticle, more
 * to showArticleMenu at the anchor's position, and listen to the opener.
 */
package app.reading.article;

import android.view.View;

import app.issue.layout.Article;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

/**
 * Forwards the actions of the article tools block to the presenter.
 */
public final class ArticleToolsListener implements ArticleToolsBlock.ArticleToolsListener {

    public final ArticleDetailsPresenter presenter;

    public ArticleToolsListener(ArticleDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onShare() {
        // Shares using the presenter's resolved service, which may differ from the default service
        // that bookmarkArticle uses.
        AppUtils.shareArticle(this.presenter.viewController.getActivity(), this.presenter.service, this.presenter.getCurrentArticle());
    }

    /**
     * Opens the article's comment thread (the presenter's showShareDialog).
     */
    @Override
    public void onComment() {
        ArticleDetailsPresenter articleDetailsPresenter = this.presenter;
        articleDetailsPresenter.showShareDialog(articleDetailsPresenter.getCurrentArticle());
    }

    @Override
    public void onBookmark() {
        ArticleDetailsPresenter articleDetailsPresenter = this.presenter;
        articleDetailsPresenter.bookmarkArticle(articleDetailsPresenter.getCurrentArticle());
    }

    @Override
    public void onMore(View anchor) {
        ArticleDetailsPresenter articleDetailsPresenter = this.presenter;
        Article article = articleDetailsPresenter.getCurrentArticle();
        // NaN coordinates cannot be rounded to a position
        float x = anchor.getX();
        if (Float.isNaN(x)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Math.round rounds halves up: 10.5f gives 11 and -10.5f gives -10.
        int roundedX = Math.round(x);
        float y = anchor.getY();
        if (Float.isNaN(y)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // The menu opens with showPaywall false.
        articleDetailsPresenter.showArticleMenu(article, roundedX, Math.round(y), anchor, false);
    }

    @Override
    public void onListen() {
        ArticleDetailsPresenter articleDetailsPresenter = this.presenter;
        Article article = articleDetailsPresenter.getCurrentArticle();
        ArticleOpener articleFlowHelper = articleDetailsPresenter.articleFlowHelper;
        if (articleFlowHelper != null) {
            articleFlowHelper.openArticle(article);
        }
    }
}
