/*
 * Zip function that merges several JSON responses into one Article list. Each input is a JSON
 * object whose "Articles" array is parsed in order with AppUtils.parseArticle. When parsing an
 * entry throws a RuntimeException, the article with the same ArticleId is looked up in the
 * provider's repository and added instead.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.issue.layout.Article;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticlesResponseMapper implements io.reactivex.functions.Function {

    public final TopicFeedProvider provider;

    public ArticlesResponseMapper(TopicFeedProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object apply(Object input) throws Exception {
        // The zip operator passes the results as an Object array, one entry per source in source
        // order, so article order follows request order.
        final Object[] array = (Object[]) input;
        final List<Article> articles = new ArrayList<>();
        final int length = array.length;

        for (int i = 0; i < length; i++) {
            final JsonElement json = (JsonElement) array[i];
            final JsonArray jsonArticles = json.getAsJsonObject().get("Articles").getAsJsonArray();
            for (JsonElement jsonElement : jsonArticles) {
                try {
                    articles.add(AppUtils.parseArticle(jsonElement.getAsJsonObject()));
                } catch (RuntimeException e) {
                    // Falls back to the locally known article
                    final Article article = provider.repository.findArticle(jsonElement.getAsJsonObject().get("ArticleId").getAsString());
                    articles.add(article);
                }
            }
        }
        return articles;
    }
}
