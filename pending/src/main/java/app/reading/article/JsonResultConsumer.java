package app.reading.article;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import s1.c.d0.e;

/**
 * Keeps the social data on the flow, then loads authors starting from an empty array.
 */
public final class JsonResultConsumer implements e {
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
