/*
 * Closes the article details view it was built with on any click; the clicked view itself is
 * ignored.
 */
package app.reading.article;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Forwards clicks to the article details view.
 */
public final class DetailsViewClickListener implements View.OnClickListener {

    public final ArticleDetailsView articleView;

    public DetailsViewClickListener(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    @Override
    public final void onClick(View v) {
        articleView.close();
    }
}
