package app.catalog.net;

import app.social.profile.SocialConnections;

import com.google.gson.JsonElement;

/**
 * Parses the "info" member into SocialConnections.
 */
public final class InfoMapper implements s1.c.d0.h {
    public static final InfoMapper INSTANCE = new InfoMapper();

    @Override
    public final Object apply(Object o) {
        return SocialConnections.parse(((JsonElement) o).getAsJsonObject().get("info"));
    }
}
