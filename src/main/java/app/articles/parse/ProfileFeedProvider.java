/*
 * Paged feed of one social profile. createSource requests the page after pageToken for the
 * profile's id, passing isOwnProfile along, resubscribes up to three more times on error, then
 * maps responses on the computation scheduler through FeedItemsMapper. createParams supplies the
 * profile id as request parameters.
 */
package app.articles.parse;

import com.evsanor.pressreader.android.core.Service;

import app.social.profile.UserProfile;
import app.feed.item.model.FeedItem;
import app.view.util.AppUtils;

import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class ProfileFeedProvider extends AbstractPagedFeed {
    public UserProfile socialProfile;
    public final boolean isOwnProfile;

    public ProfileFeedProvider(Service service, UserProfile userProfile, boolean z) {
        super(service);
        this.socialProfile = userProfile;
        this.isOwnProfile = z;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> createSource() {
        // Unlike FeedPageRequester, this passes null where that class passes a cache tag.
        return AppUtils.fetchProfileFeed(this.socialProfile.profileId, null, this.isOwnProfile, this.pageToken, 20).retry(3L).observeOn(Schedulers.computation()).flatMap(new FeedItemsMapper(this)).toObservable();
    }

    @Override
    public HashMap<String, String> createParams() {
        return new ProfileParams(this);
    }

    @Override
    public String getSectionName() {
        return "profile";
    }
}
