package app.catalog.net;

import c1.v.c.k;

import com.google.gson.JsonElement;

import java.io.IOException;

import app.xml.model.SerializableMarker;

/**
 * Deserializes a JSON element into a SerializableMarker by re-serializing it to text for Moshi.
 */
public final class ArticleDeserializer<T, R> implements s1.c.d0.h {
    public static final ArticleDeserializer INSTANCE = new ArticleDeserializer<>();

    @Override
    public Object apply(Object obj) throws IOException {
        JsonElement jsonElement = (JsonElement) obj;
        k.e(jsonElement, "it");
        // Goes through toString because the Moshi adapter reads JSON text, not Gson trees.
        return (SerializableMarker) MoshiHolder.MOSHI.a(SerializableMarker.class).fromJson(jsonElement.toString());
    }
}
