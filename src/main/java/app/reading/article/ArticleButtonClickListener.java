/*
 * Click listener that asks the article view's callbacks to open the view's article. The article is
 * read at click time, so a view that has been rebound opens its newest article.
 */
package app.reading.article;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleButtonClickListener implements View.OnClickListener {
    public final ArticleDetailsView articleView;

    public ArticleButtonClickListener(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleView = this.articleView;
        articleView.callbacks.openArticle(articleView.article);
    }
}
