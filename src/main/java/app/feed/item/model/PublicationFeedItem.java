/*
 * Publication row built from social profile data. The title takes the profile id and isFree takes
 * the profile's current-user flag; the row has view type 3, no token and an identity-hash id.
 */
package app.feed.item.model;

import app.social.profile.SocialData;

public class PublicationFeedItem implements FeedItem {
    public boolean isFree;
    public final SocialData info;
    public String title;

    public PublicationFeedItem(SocialData socialData) {
        this.info = socialData;
        // Throws when socialData or its profile is null.
        this.title = socialData.profile.profileId;
        // Title and isFree are copied once, so later profile changes do not update them.
        this.isFree = socialData.profile.isCurrentUser;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public long getItemId() {
        return (long) hashCode();
    }
}
