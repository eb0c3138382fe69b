/*
 * Opens the article menu of the details view when the bound view is clicked; the clicked view
 * itself is ignored.
 */
package app.reading.article;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleMenuClickListener implements View.OnClickListener {
    public final ArticleDetailsView articleDetailsView;

    public final void onClick(View view) {
        this.articleDetailsView.showMenu();
    }

    public ArticleMenuClickListener(ArticleDetailsView articleDetailsView) {
        this.articleDetailsView = articleDetailsView;
    }
}
