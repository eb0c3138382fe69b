/*
 * Opens the supporters list for the opinion shown by the host holder when its view is clicked. It
 * passes along the opinion id, the recently joined users, the card position and the "followers"
 * key.
 */
package app.channel.holder;

import android.content.Context;
import android.view.View;

import com.evsanor.elpaisandroid.R;

import app.feed.listeners.IssueListCallbacks;

public class FollowersClickListener implements View.OnClickListener {
    public final int position;
    public final OpinionViewHolder host;
    public final IssueListCallbacks callback;

    public FollowersClickListener(OpinionViewHolder host, IssueListCallbacks callback, int position) {
        this.host = host;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the clicked view rather than from the holder, so the list opens
        // in whatever activity shows that view.
        Context context = v.getContext();
        host.showUserList(context, R.string.supporters, host.opinionData.dataItem.opinionId,
                callback, host.opinionData.recentlyJoined, position, "followers");
    }
}
