/*
 * When built with showFollowers set, a click builds a follower list for the channel with
 * FollowListBuilder. It passes the channel's followers, the followers title string and an
 * OpinionTrendListener that wraps the callbacks. With showFollowers false, a click does nothing.
 */
package app.channel.holder;

import android.content.Context;
import android.view.View;

import com.evsanor.elpaisandroid.R;

import app.collections.dialog.FollowListBuilder;
import app.comments.SizedList;
import app.feed.item.model.PublicationFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.social.profile.UserProfile;

public final class ChannelFollowersClickListener implements View.OnClickListener {
    public final ChannelViewHolder holder;
    public final boolean showFollowers;
    public final IssueListCallbacks callbacks;

    public ChannelFollowersClickListener(ChannelViewHolder holder, boolean showFollowers, IssueListCallbacks callbacks) {
        this.holder = holder;
        this.showFollowers = showFollowers;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        if (showFollowers) {
            Context context = holder.itemView.getContext();
            PublicationFeedItem channelModel = holder.channelModel;
            // The channel's title serves as its id.
            String channelId = channelModel.title;
            // Assumes the channel's info, connections and followers are all loaded; a null in that
            // chain throws here.
            SizedList<UserProfile> followers = channelModel.info.connections.followers;
            OpinionTrendListener callback = new OpinionTrendListener(callbacks);
            new FollowListBuilder(context, channelId, R.string.followers, followers, callback);
        }
    }
}
