/*
 * Rx Function that reads the url string from a JSON object and appends a slash and the suffix
 * given at construction.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

public final class UrlBuilder implements Function {
    public final String suffix;

    public UrlBuilder(String str) {
        this.suffix = str;
    }

    @Override
    public final Object apply(Object o) {
        String str = this.suffix;
        JsonElement jsonElement = (JsonElement) o;
        String str2 = "";
        try {
            // For url a/b and suffix c the result is a/b/c. A null suffix is formatted as the text
            // null.
            str2 = String.format("%s/%s", jsonElement.getAsJsonObject().get("url").getAsString(), str);
        } catch (Exception unused) {
            // a missing or malformed url yields an empty string
        }
        return str2;
    }
}
