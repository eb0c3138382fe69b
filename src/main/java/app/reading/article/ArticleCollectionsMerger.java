/*
 * Zips two JSON results into the popup: the second becomes its social data, authors are loaded
 * from the first's collections array, and the first is returned unchanged.
 */
package app.reading.article;

import com.google.gson.JsonElement;

public final class ArticleCollectionsMerger implements io.reactivex.functions.BiFunction {
    public final ArticleMenuPopup popup;

    @Override // io.reactivex.functions.BiFunction
    public final Object apply(Object t1, Object t2) {
        JsonElement jsonElement = (JsonElement) t1;
        ArticleMenuPopup articleMenuPopup = this.popup;
        articleMenuPopup.socialData = (JsonElement) t2;
        // socialData is set first, so loadAuthors receives the value just stored.
        articleMenuPopup.loadAuthors(jsonElement.getAsJsonObject().get("collections").getAsJsonArray(), this.popup.socialData);
        return jsonElement;
    }

    public ArticleCollectionsMerger(ArticleMenuPopup articleMenuPopup) {
        this.popup = articleMenuPopup;
    }
}
