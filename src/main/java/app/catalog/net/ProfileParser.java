/*
 * Rx Function that builds a UserProfile from a JSON response. A null element fails the null check
 * with the message result.
 */
package app.catalog.net;

import app.social.profile.UserProfile;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;
import java.util.Objects;

public final class ProfileParser<T, R> implements Function {
    public static final ProfileParser INSTANCE = new ProfileParser<>();

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        Objects.requireNonNull(jsonElement, "result");
        return new UserProfile(jsonElement);
    }
}
