/*
 * Maps a SocialData value to a PublicationFeedItem built from it, and also sets hasMore on the
 * shared ProfileFeed for every value that passes through.
 */
package app.articles.parse;

import app.feed.item.model.PublicationFeedItem;
import app.social.profile.SocialData;

public final class ArticleBundleMapper implements io.reactivex.functions.Function {

    public final ProfileFeed feed;

    @Override
    public final Object apply(Object o) {
        ProfileFeed feed = this.feed;
        SocialData socialData = (SocialData) o;
        feed.hasMore = true;
        boolean followed = socialData.profile.followedByCurrentUser;
        return new PublicationFeedItem(socialData);
    }

    public ArticleBundleMapper(ProfileFeed feed) {
        this.feed = feed;
    }
}
