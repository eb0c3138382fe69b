/*
 * Runnable that acts only when the newspaper view has a render view. If the page slider is
 * visible, it first moves focus to the render view. It then zooms onto the given article's
 * highlight when the page is ready, or at once when force is set.
 */
package app.gallery;

import app.issue.layout.Article;

import com.evsanor.pressreader.android.NewspaperView;

public final class ArticleRefreshRunnable implements Runnable {
    public final NewspaperView view;
    /**
     * When true, the zoom happens even if the render view reports its page not ready.
     */
    public final boolean force;
    public final Article article;

    @Override
    public final void run() {
        NewspaperView newspaperView = this.view;
        boolean z = this.force;
        Article article = this.article;
        if (newspaperView.renderView != null) {
            // 0 is View.VISIBLE.
            if (newspaperView.pageSlider.getVisibility() == 0) {
                newspaperView.focusRenderView();
            }
            if (newspaperView.renderView.isPageReady() || z) {
                newspaperView.renderView.zoomToHighlight(article);
            }
        }
    }

    public ArticleRefreshRunnable(NewspaperView newspaperView, boolean z, Article article) {
        this.view = newspaperView;
        this.force = z;
        this.article = article;
    }
}
