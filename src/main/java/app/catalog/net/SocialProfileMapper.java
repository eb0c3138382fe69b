/*
 * Rx Function that builds a UserProfile from the SocialInfo member of a JSON object.
 */
package app.catalog.net;

import app.social.profile.UserProfile;
import app.view.util.AppUtils;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

public final class SocialProfileMapper implements Function {
    public static final SocialProfileMapper INSTANCE = new SocialProfileMapper();

    @Override
    public final Object apply(Object o) {
        JsonElement jsonElement2 = (JsonElement) o;
        UserProfile userProfile = new UserProfile(jsonElement2.getAsJsonObject().get("SocialInfo"));
        // The following flag is read from the whole response through the UserFollowers.IsFollowing
        // path, not from SocialInfo.
        userProfile.followedByCurrentUser = AppUtils.getBoolean(jsonElement2, "UserFollowers.IsFollowing");
        return userProfile;
    }
}
