/*
 * Forwards a click on a user link to the feed callbacks, which act as a user-click listener,
 * passing the stored link. When the callback is null, the click does nothing.
 */
package app.channel.holder;

import android.view.View;

import app.collections.dialog.UserProfileViewHolder;
import app.feed.listeners.IssueListCallbacks;

public class UserLinkClickListener implements View.OnClickListener {
    public final String link;
    public final IssueListCallbacks callback;

    public UserLinkClickListener(OpinionViewHolder holder, IssueListCallbacks callback, String link) {
        this.callback = callback;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // Assigning the callback to this type works because IssueListCallbacks is a
        // UserProfileViewHolder.UserClickListener.
        UserProfileViewHolder.UserClickListener listener = callback;
        if(listener != null) {
            listener.onUserClick(link);
        }
    }
}
