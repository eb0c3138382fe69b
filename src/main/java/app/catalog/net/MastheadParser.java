package app.catalog.net;

import app.catalog2.ImageIds;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

/**
 * Rx Function that deserializes a JSON element into ImageIds with a new Gson instance on each
 * call.
 */
public final class MastheadParser<T, R> implements Function {
    public static final MastheadParser INSTANCE = new MastheadParser<>();

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        // Gson fills only the fields that match JSON keys. Any other field keeps its default
        // value.
        return (ImageIds) new Gson().fromJson(jsonElement, ImageIds.class);
    }
}
