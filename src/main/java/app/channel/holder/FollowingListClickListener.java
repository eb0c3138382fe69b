/*
 * Handles a click on a channel holder's following count. When built with the flag true, it
 * constructs a FollowListBuilder from the channel's title, the "following" string resource and the
 * channel's follows connections. User picks from that list go through an OpinionTrendListener
 * around the callbacks. With the flag false, a click does nothing.
 */
package app.channel.holder;

import android.view.View;

import com.evsanor.elpaisandroid.R;

import java.util.Objects;

import app.collections.dialog.FollowListBuilder;
import app.feed.listeners.IssueListCallbacks;

public final class FollowingListClickListener implements View.OnClickListener {
    public final ChannelViewHolder holder;
    public final boolean following;
    public final IssueListCallbacks listener;

    public FollowingListClickListener(ChannelViewHolder channelViewHolder, boolean isFollowing, IssueListCallbacks issueListCallbacks) {
        this.holder = channelViewHolder;
        this.following = isFollowing;
        this.listener = issueListCallbacks;
    }

    @Override
    public final void onClick(View view) {
        ChannelViewHolder channelViewHolder = this.holder;
        boolean isFollowing = this.following;
        IssueListCallbacks issueListCallbacks = this.listener;
        // Throws on a null holder even when the flag is false, before the flag is tested.
        Objects.requireNonNull(channelViewHolder);
        if (isFollowing) {
            Objects.requireNonNull(issueListCallbacks);
            // The builder is not kept, so whatever it does has to happen inside its constructor.
            // The callbacks must be non-null only on this path.
            new FollowListBuilder(channelViewHolder.itemView.getContext(), channelViewHolder.channelModel.title, R.string.following, channelViewHolder.channelModel.info.connections.follows, new OpinionTrendListener(issueListCallbacks));
        }
    }
}
