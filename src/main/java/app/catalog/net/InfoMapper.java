/*
 * Rx Function that reads the info member of a JSON object and passes it to
 * SocialConnections.parse. Input that is not an object throws.
 */
package app.catalog.net;

import app.social.profile.SocialConnections;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

public final class InfoMapper implements Function {
    public static final InfoMapper INSTANCE = new InfoMapper();

    @Override
    public final Object apply(Object o) {
        return SocialConnections.parse(((JsonElement) o).getAsJsonObject().get("info"));
    }
}
