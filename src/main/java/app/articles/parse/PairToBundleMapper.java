package app.articles.parse;

import android.util.Pair;

import com.google.gson.JsonElement;

import app.comments.CollectionList;
import app.social.profile.SocialData;

/**
 * Shared, stateless mapper. The first element of the pair is the profile JSON and the second is a
 * JSON array of collections.
 */
public final class PairToBundleMapper implements io.reactivex.functions.Function {

    public static final PairToBundleMapper INSTANCE = new PairToBundleMapper();

    @Override
    public final Object apply(Object o) {
        Pair pair = (Pair) o;
        SocialData socialData = new SocialData();
        socialData.parse((JsonElement) pair.first);
        socialData.collections = CollectionList.parseCollections(((JsonElement) pair.second).getAsJsonArray(), true);
        return socialData;
    }
}
