/*
 * Click listener that starts a search for the article author's profile, built from the author's
 * channel id and sent through the article view's callbacks.
 */
package app.reading.article;

import android.view.View;

import app.issue.layout.Article;
import app.search.SearchQuery;
import com.evsanor.pressreader.android.reading.nativeflow.SimpleArticleView;

public class SimpleArticleClickListener implements View.OnClickListener {
    public final SimpleArticleView articleView;
    public final Article article;

    public SimpleArticleClickListener(SimpleArticleView simpleArticleView, Article article) {
        this.articleView = simpleArticleView;
        this.article = article;
    }

    @Override
    public void onClick(View view) {
        this.articleView.callbacks.onSearch(SearchQuery.ofProfile(this.article.author.getChannelId()));
    }
}
