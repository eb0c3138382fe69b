/*
 * Shared stateless Function mapping a UserProfile to its profileId, failing with
 * NullPointerException on a null profile.
 */
package app.catalog.search;

import io.reactivex.functions.Function;
import java.util.Objects;
import app.social.profile.UserProfile;

public final class UnwrapResultMapper<T, R> implements Function {
    public static final UnwrapResultMapper INSTANCE = new UnwrapResultMapper();

    @Override
    public final Object apply(Object obj) {
        UserProfile userProfile = (UserProfile) obj;
        Objects.requireNonNull(userProfile, "it");
        return userProfile.profileId;
    }
}
