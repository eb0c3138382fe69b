/*
 * Binds one fixed page to a click handler: clicking any view it is attached to asks the details
 * view to open that page.
 */
package app.reading.article;

import android.view.View;

import app.issue.layout.PageInfo;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleViewClickListener implements View.OnClickListener {
    public final ArticleDetailsView articleDetailsView;
    public final PageInfo pageInfo;

    public final void onClick(View view) {
        this.articleDetailsView.openPage(this.pageInfo);
    }

    public ArticleViewClickListener(ArticleDetailsView articleDetailsView, PageInfo pageInfo) {
        this.articleDetailsView = articleDetailsView;
        this.pageInfo = pageInfo;
    }
}
