/*
 * Stores a loaded JSON result as the popup's social data, then reloads authors from an empty array
 * plus that data.
 */
package app.reading.article;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

public final class JsonResultConsumer implements Consumer {
    public final ArticleMenuPopup flow;

    public JsonResultConsumer(ArticleMenuPopup articleMenuPopup) {
        this.flow = articleMenuPopup;
    }

    @Override
    public final void accept(Object obj) {
        this.flow.socialData = (JsonElement) obj;
        this.flow.loadAuthors(new JsonArray(), this.flow.socialData);
    }
}
