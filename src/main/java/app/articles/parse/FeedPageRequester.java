/*
 * Takes an Optional holding a profile id and requests the profile feed page that follows the
 * ProfileFeed's pageToken, using its cacheTag. On error it resubscribes up to three more times,
 * then switches to the computation scheduler and maps each response through FeedItemsMapper3.
 */
package app.articles.parse;

import app.dialog.Optional;
import app.view.util.AppUtils;

import io.reactivex.schedulers.Schedulers;

public class FeedPageRequester implements io.reactivex.functions.Function {
    public final ProfileFeed profileFeed;

    public FeedPageRequester(ProfileFeed profileFeed) {
        this.profileFeed = profileFeed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        String id = (String) ((Optional) obj).value;
        ProfileFeed profileFeed = this.profileFeed;
        return AppUtils.fetchProfileFeed(id, profileFeed.cacheTag, false, profileFeed.pageToken, 20).retry(3L).observeOn(Schedulers.computation()).flatMap(new FeedItemsMapper3(this));
    }
}
