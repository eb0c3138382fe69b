/*
 * Maps a JSON element to an Opinion built from it as an object, and passes a null reference
 * through as null.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import app.opinion.ui.Opinion;
import io.reactivex.functions.Function;

public final class NullableJsonMapper implements Function {
    public static final NullableJsonMapper INSTANCE = new NullableJsonMapper();

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement2 = (JsonElement) obj;
        // Only a Java null is caught here; a JsonNull element reaches getAsJsonObject and throws
        // IllegalStateException.
        if (jsonElement2 == null) {
            return null;
        }
        return new Opinion(jsonElement2.getAsJsonObject());
    }
}
