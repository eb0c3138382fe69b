/*
 * Rx Function that pairs a collections JSON element with the profile id of the UserProfile given
 * at construction. The pair matches the first and second values that ChannelMapper reads.
 */
package app.catalog.net;

import app.social.profile.UserProfile;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;
import kotlin.Pair;
import java.util.Objects;

public final class ProfileChannelPairer<T, R> implements Function {
    public final UserProfile profile;

    public ProfileChannelPairer(UserProfile userProfile) {
        this.profile = userProfile;
    }

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        // A null element fails here instead of reaching ChannelMapper.
        Objects.requireNonNull(jsonElement, "collections");
        String profileId = this.profile.profileId;
        return new Pair<>(profileId, jsonElement);
    }
}
