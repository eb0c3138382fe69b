/*
 * ArticleMenuListener subclass built from an ArticleOpener that overrides nothing itself.
 */
package app.reading.article;

import app.reading.article.menu.ArticleMenuListener;

public class ArticleMenuListenerAdapter extends ArticleMenuListener {

    public ArticleMenuListenerAdapter(ArticleOpener opener) {
    }
}
