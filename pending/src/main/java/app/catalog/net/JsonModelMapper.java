package app.catalog.net;

import app.article.model.Article;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Deserializes a JSON element straight into an Article with a fresh Gson.
 */
public class JsonModelMapper implements s1.c.d0.h {
    /**
     * Unknown fields are ignored, and JSON null gives null.
     */
    public Object apply(Object obj) throws Exception {
        return (Article) new Gson().fromJson((JsonElement) obj, Article.class);
    }
}
