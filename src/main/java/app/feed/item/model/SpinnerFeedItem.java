/*
 * Stateless loading row with view type 5 and no token. Its fixed id of 0 is shared by every
 * instance.
 */
package app.feed.item.model;

public class SpinnerFeedItem implements FeedItem {
    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public long getItemId() {
        return 0;
    }
}
