/*
 * Stateless footer row with view type 2147483646 (one below Integer.MAX_VALUE) and no token. Its
 * id is the object's identity hash.
 */
package app.feed.item.model;

public class FooterFeedItem implements FeedItem {
    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return 2147483646;
    }

    @Override
    public long getItemId() {
        return (long) hashCode();
    }
}
