/*
 * LiveData observer that copies a follow-state change into the article view's profile when the
 * change's key matches that profile's id. It then refreshes the profile section.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.social.profile.UserProfile;
import app.subscription.events.KeyedItem;
import androidx.lifecycle.Observer;

public final class ArticleStateObserver implements Observer {
    public final ArticleDetailsView articleView;

    public ArticleStateObserver(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void onChanged(Object obj) {
        ArticleDetailsView articleView = this.articleView;
        KeyedItem item = (KeyedItem) obj;
        UserProfile profile = articleView.profile;
        // An event for another profile's key, or one that arrives before any profile is set,
        // changes nothing and does not refresh the view.
        if (profile != null && item.key.equals(profile.profileId)) {
            articleView.profile.followedByCurrentUser = item.item.isFollowing;
            articleView.updateProfileView();
        }
    }
}
