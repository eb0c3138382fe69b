/*
 * Click handler bound to one details view that expands the view when it is collapsed and can
 * expand, or whenever it is in preview. Any other click does nothing.
 */
package app.reading.article;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleDetailsClickListener implements View.OnClickListener {
    public final ArticleDetailsView detailsView;

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleDetailsView = detailsView;
        // In preview mode the view expands regardless of the collapsed and canExpand checks.
        if ((articleDetailsView.isCollapsed() && articleDetailsView.canExpand()) || articleDetailsView.isPreview()) {
            articleDetailsView.expand();
        }
    }

    public ArticleDetailsClickListener(ArticleDetailsView v) {
        this.detailsView = v;
    }
}
