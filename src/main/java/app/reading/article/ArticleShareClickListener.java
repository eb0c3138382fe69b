/*
 * Click listener that starts a profile search for the author of the article passed to its
 * constructor. The search is sent through the article view's callbacks.
 */
package app.reading.article;

import android.view.View;

import app.issue.layout.Article;
import app.search.SearchQuery;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleShareClickListener implements View.OnClickListener {
    public final ArticleDetailsView articleView;
    public final Article article;

    public ArticleShareClickListener(ArticleDetailsView articleDetailsView, Article article) {
        this.articleView = articleDetailsView;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        // The author's channel id is read at click time. The author must be non-null when the
        // click happens.
        this.articleView.callbacks.onSearch(SearchQuery.ofProfile(this.article.author.getChannelId()));
    }
}
