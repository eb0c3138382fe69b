/*
 * Sends a follow or unfollow request for the holder's channel, chosen by the channel's current
 * isFollowing flag.
 */
package app.channel.holder;

import android.view.View;

import app.feed.item.model.PublicationFeedItem;
import app.view.util.AppUtils;

public final class FollowClickListener implements View.OnClickListener {
    public final ChannelViewHolder holder;

    public FollowClickListener(ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The button stays disabled and in progress until a follow event re-enables it or the request fails.
        holder.followButton.setEnabled(false);
        holder.followButton.showProgress(true);
        PublicationFeedItem channelModel = holder.channelModel;
        if (channelModel.info.connections.isFollowing) {
            // Success does nothing here; the error handler only restores the button.
            AppUtils.sendFollowAction(holder.service, channelModel.title, "unfollow").subscribe(() -> { }, error -> resetFollowButton());
        } else {
            AppUtils.sendFollowAction(holder.service, channelModel.title, "follow").subscribe(() -> { }, error -> resetFollowButton());
        }
    }

    private void resetFollowButton() {
        // post runs the reset on the view's UI thread, because the error can be delivered on
        // another thread.
        holder.followButton.post(() -> {
            holder.followButton.setEnabled(true);
            holder.followButton.showProgress(false);
        });
    }
}
