/*
 * Deserializes a JSON element into an Article using a new default Gson on each call, exactly as
 * JsonModelMapper does.
 */
package app.catalog.net;

import app.article.model.Article;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

public class LegacyJsonModelMapper implements Function {
    public Object apply(Object obj) throws Exception {
        return (Article) new Gson().fromJson((JsonElement) obj, Article.class);
    }
}
