package app.catalog.net;

import com.google.gson.JsonElement;

import app.core.AppUtils;

/**
 * Returns the first entry of the "Articles" array. An empty array throws.
 */
public final class ArticleFirstMapper implements s1.c.d0.h {
    public static final ArticleFirstMapper INSTANCE = new ArticleFirstMapper();

    @Override
    public final Object apply(Object it) {
        return AppUtils.parseArticle(((JsonElement) it).getAsJsonObject().getAsJsonArray("Articles").get(0).getAsJsonObject());
    }
}
