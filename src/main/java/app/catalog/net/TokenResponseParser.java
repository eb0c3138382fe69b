/*
 * Reads access_token as a string and expires_on as a long from a JSON object and writes them to
 * LogUploader's static fields, where hasValidToken compares the expiry times 1000 with the current
 * milliseconds.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Consumer;
import java.util.Objects;

/**
 * Saves the access token and its expiry from a token response into LogUploader's static fields.
 */
public final class TokenResponseParser<T> implements Consumer {
    public static final TokenResponseParser INSTANCE = new TokenResponseParser<>();

    @Override
    public void accept(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        JsonElement jsonElement2 = asJsonObject.get("access_token");
        // A reply without access_token throws NullPointerException before anything is stored.
        Objects.requireNonNull(jsonElement2, "data.get(\"access_token\")");
        String asString = jsonElement2.getAsString();
        Objects.requireNonNull(asString, "data.get(\"access_token\").asString");
        Objects.requireNonNull(asString, "<set-?>");
        LogUploader.accessToken = asString;
        // A reply without expires_on throws after the new token is already stored, which leaves
        // the old expiry in place.
        JsonElement jsonElement3 = asJsonObject.get("expires_on");
        Objects.requireNonNull(jsonElement3, "data.get(\"expires_on\")");
        // getAsLong takes a JSON number or a numeric string; any other text throws
        // NumberFormatException.
        LogUploader.tokenExpiry = jsonElement3.getAsLong();
    }
}
