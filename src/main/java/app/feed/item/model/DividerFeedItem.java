/*
 * Stateless divider row with view type 6 and no token. Its fixed id of 6 is shared by every
 * divider.
 */
package app.feed.item.model;

public class DividerFeedItem implements FeedItem {
    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public long getItemId() {
        return 6;
    }
}
