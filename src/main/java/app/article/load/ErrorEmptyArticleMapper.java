/*
 * Maps any throwable to a fresh Article with no content, which Article.isEmpty reports as empty;
 * INSTANCE is a shared instance with no state.
 */
package app.article.load;

import app.article.model.Article;

import io.reactivex.functions.Function;

public final class ErrorEmptyArticleMapper implements Function<Throwable, Article> {
    public static final ErrorEmptyArticleMapper INSTANCE = new ErrorEmptyArticleMapper();

    @Override
    public final Article apply(Throwable t) {
        return new Article();
    }
}
