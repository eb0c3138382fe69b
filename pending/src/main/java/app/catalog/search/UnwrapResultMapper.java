package app.catalog.search;

import app.social.profile.UserProfile;

/**
 * Maps a user profile to its profile id.
 */
public final class UnwrapResultMapper<T, R> implements s1.c.d0.h {
    public static final UnwrapResultMapper INSTANCE = new UnwrapResultMapper();

    @Override
    public final Object apply(Object obj) {
        UserProfile userProfile = (UserProfile) obj;
        c1.v.c.k.e(userProfile, "it");
        return userProfile.profileId;
    }
}
