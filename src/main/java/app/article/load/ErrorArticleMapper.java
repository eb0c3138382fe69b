/*
 * Turns any error into a new, empty Article and drops the throwable; Article.isEmpty returns true
 * for it because its content is null.
 */
package app.article.load;

import app.article.model.Article;

import io.reactivex.functions.Function;

public final class ErrorArticleMapper implements Function<Throwable, Article> {
    public static final ErrorArticleMapper INSTANCE = new ErrorArticleMapper();

    @Override
    public final Article apply(Throwable t) {
        return new Article();
    }
}
