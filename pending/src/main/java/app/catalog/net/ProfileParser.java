package app.catalog.net;

import app.social.profile.UserProfile;

import c1.v.c.k;

import com.google.gson.JsonElement;

/**
 * Wraps the raw JSON result into a UserProfile.
 */
public final class ProfileParser<T, R> implements s1.c.d0.h {
    public static final ProfileParser INSTANCE = new ProfileParser<>();

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        k.e(jsonElement, "result");
        return new UserProfile(jsonElement);
    }
}
