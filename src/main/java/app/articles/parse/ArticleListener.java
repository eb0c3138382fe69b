/*
 * Callback that receives an Article when a feed reports it ready.
 */
package app.articles.parse;

import app.issue.layout.Article;

public interface ArticleListener {
    void onArticleReady(Article article);
}
