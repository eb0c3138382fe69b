/*
 * Stateless feed item of view type 1004, which BaseFeedAdapter renders as an EmptyFeedViewHolder;
 * it has no token and an identity-based id.
 */
package app.main.tasks.home.feed.model;

import app.feed.item.model.FeedItem;

public final class EmptyFeedModel implements FeedItem {
    @Override
    public int getViewType() {
        return 1004;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        return (long) hashCode();
    }
}
