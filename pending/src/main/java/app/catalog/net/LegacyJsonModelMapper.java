package app.catalog.net;

import app.article.model.Article;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Deserializes a JSON element into an Article in the same way as JsonModelMapper.
 */
public class LegacyJsonModelMapper implements s1.c.d0.h {
    public Object apply(Object obj) throws Exception {
        return (Article) new Gson().fromJson((JsonElement) obj, Article.class);
    }
}
