package app.catalog.net;

import app.social.profile.UserProfile;

import c1.v.c.k;

import com.google.gson.JsonElement;

/**
 * Pairs the profile id with its collections JSON for ChannelMapper.
 */
public final class ProfileChannelPairer<T, R> implements s1.c.d0.h {
    public final UserProfile profile;

    public ProfileChannelPairer(UserProfile userProfile) {
        this.profile = userProfile;
    }

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        k.e(jsonElement, "collections");
        String profileId = this.profile.profileId;
        return new c1.i<>(profileId, jsonElement);
    }
}
