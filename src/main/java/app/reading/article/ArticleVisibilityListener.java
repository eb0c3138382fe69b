/*
 * Result callback for one details view: a true result hides the overlay and calls refresh(true),
 * and false leaves everything unchanged.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.dialog.OrderHelper.ResultCallback;

public final class ArticleVisibilityListener implements ResultCallback {
    public final ArticleDetailsView detailsView;

    @Override
    public final void onResult(boolean z) {
        ArticleDetailsView articleDetailsView = detailsView;
        if (z) {
            // Visibility value 8 is View.GONE.
            articleDetailsView.overlayView.setVisibility(8);
            articleDetailsView.refresh(true);
        }
    }

    public ArticleVisibilityListener(ArticleDetailsView v) {
        this.detailsView = v;
    }
}
