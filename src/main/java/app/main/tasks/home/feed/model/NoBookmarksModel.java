/*
 * Stateless feed item of view type 1003, which BaseFeedAdapter renders as a NoBookmarksViewHolder;
 * it has no token and an identity-based id.
 */
package app.main.tasks.home.feed.model;

import app.feed.item.model.FeedItem;

public final class NoBookmarksModel implements FeedItem {
    @Override
    public int getViewType() {
        return 1003;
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
