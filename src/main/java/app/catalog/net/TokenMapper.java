package app.catalog.net;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

/**
 * Pulls the home feed token out of a v1/homefeed/token response: the "token" value that
 * HomefeedRequests.fetchHomefeedToken stores, the id of the item the feed scrolls to.
 */
public final class TokenMapper implements Function {
    public static final TokenMapper instance = new TokenMapper();

    @Override
    public final Object apply(Object result) {
        return ((JsonElement) result).getAsJsonObject().get("token").getAsString();
    }
}
