package app.catalog.net;

import com.google.gson.JsonElement;

import app.comments.Opinions;
import io.reactivex.functions.Function;

/**
 * Wraps a JSON response object in Opinions, which reads its "MyOpinions" and "Opinions" lists.
 */
public final class JsonObjectWrapMapper implements Function<JsonElement, Opinions> {
    public static final JsonObjectWrapMapper INSTANCE = new JsonObjectWrapMapper();

    @Override
    public final Opinions apply(JsonElement result) {
        return new Opinions(result.getAsJsonObject());
    }
}
