/*
 * Returns the "id" property of a JSON object reply as a string, like IdExtractor but without a
 * shared instance.
 */
package app.catalog.net;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public class IdMapper2 implements Function {
    @Override
    public Object apply(Object item) throws Exception {
        return ((JsonElement) item).getAsJsonObject().get("id").getAsString();
    }
}
