/*
 * Rx Function that builds a new SocialData and fills it by calling its parse method on each
 * incoming JSON element.
 */
package app.catalog.net;

import app.social.profile.SocialData;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

public final class CollectionMapper implements Function {
    public static final CollectionMapper INSTANCE = new CollectionMapper();

    @Override
    public final Object apply(Object o) {
        JsonElement jsonElement2 = (JsonElement) o;
        SocialData socialData = new SocialData();
        socialData.parse(jsonElement2);
        return socialData;
    }
}
