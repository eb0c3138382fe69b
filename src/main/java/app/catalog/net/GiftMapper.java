/*
 * Maps a JSON element to a Campaign by taking it as an object, passing it through
 * AppUtils.lowercaseJsonKeys, and then building the Campaign from it.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.comments.Campaign;
import app.view.util.AppUtils;
import io.reactivex.functions.Function;

public final class GiftMapper implements Function {
    public static final GiftMapper INSTANCE = new GiftMapper();

    @Override
    public final Object apply(Object obj) {
        // A non-object element makes getAsJsonObject throw IllegalStateException.
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        AppUtils.lowercaseJsonKeys(asJsonObject);
        return new Campaign(asJsonObject);
    }
}
