/*
 * Click listener that opens the link of the highlight it was built with, using the article view's
 * link handler and the view's context.
 */
package app.reading.article;

import android.view.View;

import app.issue.layout.Highlight;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleLinkClickListener implements View.OnClickListener {
    public final ArticleDetailsView articleView;
    public final Highlight article;

    public ArticleLinkClickListener(ArticleDetailsView articleDetailsView, Highlight highlight) {
        this.articleView = articleDetailsView;
        this.article = highlight;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleView = this.articleView;
        // The link is read from the highlight at click time rather than at construction, so a
        // later change to its link field is picked up.
        String link = this.article.link;
        articleView.linkHandler.open(articleView.getContext(), link);
    }
}
