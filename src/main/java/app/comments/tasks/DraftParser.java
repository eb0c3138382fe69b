/*
 * Parses a JSON string into an Article with Gson; the shared INSTANCE creates a new Gson on each
 * call.
 */
package app.comments.tasks;

import app.article.model.Article;

import com.google.gson.Gson;

public final class DraftParser implements io.reactivex.functions.Function<String, Article> {
    public static final DraftParser INSTANCE = new DraftParser();

    @Override
    public Article apply(String s) {
        return new Gson().fromJson(s, Article.class);
    }
}
