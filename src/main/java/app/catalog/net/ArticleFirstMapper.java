/*
 * Maps a JSON reply to the first element of its "Articles" array, parsed by AppUtils.parseArticle.
 * An empty array makes get(0) throw, which fails the stream.
 */
package app.catalog.net;

import com.google.gson.JsonElement;

import app.view.util.AppUtils;
import io.reactivex.functions.Function;

public final class ArticleFirstMapper implements Function {
    public static final ArticleFirstMapper INSTANCE = new ArticleFirstMapper();

    @Override
    public final Object apply(Object it) {
        return AppUtils.parseArticle(((JsonElement) it).getAsJsonObject().getAsJsonArray("Articles").get(0).getAsJsonObject());
    }
}
