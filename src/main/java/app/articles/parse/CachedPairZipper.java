/*
 * Takes an Optional holding a key, loads the sort data and the feed collections for that key, zips
 * the two results into a Pair, and maps it through PairToBundleMapper.
 */
package app.articles.parse;

import android.util.Pair;
import app.dialog.Optional;
import app.view.util.AppUtils;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class CachedPairZipper implements Function {
    public final ProfileFeed provider;

    public CachedPairZipper(ProfileFeed profileFeed) {
        this.provider = profileFeed;
    }

    @Override
    public final Object apply(Object obj) {
        ProfileFeed profileFeed = this.provider;
        Optional localOptional = (Optional) obj;
        // When localId is set, both loads skip the online flag, and collections come from
        // getTemporaryCollections rather than the cache load.
        Single single = profileFeed.localId != null ? profileFeed.sortStore.load((String) localOptional.value) : profileFeed.sortStore.load((String) localOptional.value, AppUtils.isOnline());
        Single single2 = profileFeed.localId != null ? profileFeed.feedCache.getTemporaryCollections(profileFeed.service, (String) localOptional.value, 0L, false) : profileFeed.feedCache.load(profileFeed.service, (String) localOptional.value, AppUtils.isOnline());
        return Single.zip(single, single2, Pair::new).map(PairToBundleMapper.INSTANCE);
    }
}
