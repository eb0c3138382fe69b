/*
 * Handles follow-state events delivered as KeyedItem for the channel shown by the attach
 * listener's holder. If the event key equals that channel's title, it copies the new connections
 * into the channel's social data, re-enables the follow button and rebinds the actions. For any
 * other key, only free channels change: the size of their follows list moves by one and the
 * actions are rebound.
 */
package app.channel.holder;

import app.comments.SizedList;
import app.feed.item.model.PublicationFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.social.profile.SocialConnections;
import app.social.profile.SocialData;
import app.subscription.events.KeyedItem;

public final class ArticleFollowConsumer implements io.reactivex.functions.Consumer {
    public final ViewAttachListener attachListener;
    public final IssueListCallbacks callbacks;

    public ArticleFollowConsumer(ViewAttachListener attachListener, IssueListCallbacks callbacks) {
        this.attachListener = attachListener;
        this.callbacks = callbacks;
    }

    @Override
    public final void accept(Object o) {
        // The event must be a KeyedItem; any other type throws ClassCastException.
        KeyedItem keyedItem = (KeyedItem) o;
        if (keyedItem.key.equals(attachListener.holder.channelModel.title)) {
            ChannelViewHolder holder = attachListener.holder;
            SocialData socialData = holder.channelModel.info;
            // The chained assignment stores the event's connections on the model and keeps a local
            // reference for the profile update on the next line.
            SocialConnections connections = socialData.connections = keyedItem.item;
            socialData.profile.followedByCurrentUser = connections.isFollowing;
            // Undoes the disabled, in-progress state that FollowClickListener set before sending
            // the request.
            holder.followButton.setEnabled(true);
            attachListener.holder.followButton.showProgress(false);
            attachListener.holder.bindActions(callbacks);
        } else {
            PublicationFeedItem channelModel = attachListener.holder.channelModel;
            // Non-free channels ignore events for other keys and are not rebound.
            if (channelModel.isFree) {
                if (keyedItem.item.isFollowing) {
                    SizedList followings = channelModel.info.connections.follows;
                    // A follow adds one to pageSize and an unfollow removes one. In both branches
                    // the loaded entries are cleared, so only the count remains.
                    followings.pageSize++;
                    followings.clear();
                } else {
                    SizedList followings = channelModel.info.connections.follows;
                    followings.pageSize--;
                    followings.clear();
                }
                attachListener.holder.bindActions(callbacks);
            }
        }
    }
}
