/*
 * On click, sends a follow or unfollow request for the name according to the profile's current
 * state. It then flips that state locally and refreshes the view without waiting for a reply; with
 * no profile the click does nothing.
 */
package app.reading.article;

import android.view.View;

import app.view.util.AppUtils;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Click listener for the follow button. Toggles the follow state of the given name.
 */
public final class FollowClickListener implements View.OnClickListener {

    public final ArticleDetailsView articleView;
    public final String followedName;

    public FollowClickListener(ArticleDetailsView articleView, String followedName) {
        this.articleView = articleView;
        this.followedName = followedName;
    }

    @Override
    public final void onClick(View v) {
        ArticleDetailsView articleView = this.articleView;
        String followedName = this.followedName;

        if (articleView.profile != null) {
            if (articleView.profile.followedByCurrentUser) {
                // subscribe() is called without handlers, so the request only starts here; the
                // local flip below runs right away whatever the request's outcome.
                AppUtils.sendFollowAction(articleView.service, followedName, "unfollow").subscribe();
            } else {
                AppUtils.sendFollowAction(articleView.service, followedName, "follow").subscribe();
            }
            // Toggle the follow state locally and refresh the view
            articleView.profile.followedByCurrentUser = !articleView.profile.followedByCurrentUser;
            articleView.refreshFollowState();
        }
    }
}
