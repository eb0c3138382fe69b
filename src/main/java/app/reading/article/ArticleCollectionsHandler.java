/*
 * Joins two JSON results for the article menu popup, storing the second as its social data and
 * loading authors from the first's collections array.
 */
package app.reading.article;

import com.google.gson.JsonElement;

public final class ArticleCollectionsHandler implements io.reactivex.functions.BiFunction {
    public final ArticleMenuPopup popup;

    @Override // io.reactivex.functions.BiFunction
    public final Object apply(Object t1, Object t2) {
        JsonElement jsonElement = (JsonElement) t1;
        ArticleMenuPopup articleMenuPopup = this.popup;
        articleMenuPopup.socialData = (JsonElement) t2;
        // If the collections key is missing, get returns null and this call throws.
        articleMenuPopup.loadAuthors(jsonElement.getAsJsonObject().get("collections").getAsJsonArray(), this.popup.socialData);
        return jsonElement;
    }

    public ArticleCollectionsHandler(ArticleMenuPopup articleMenuPopup) {
        this.popup = articleMenuPopup;
    }
}
