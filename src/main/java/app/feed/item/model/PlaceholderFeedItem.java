/*
 * Stateless placeholder row with view type 17 and no token. Its id is the object's identity hash.
 */
package app.feed.item.model;

public final class PlaceholderFeedItem implements FeedItem {
    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return 17;
    }

    @Override
    public long getItemId() {
        return (long) hashCode();
    }
}
