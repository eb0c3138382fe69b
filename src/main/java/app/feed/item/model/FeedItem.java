/*
 * The contract every feed row implements: a paging token that implementations may leave null, a
 * long id and an integer view type.
 */
package app.feed.item.model;

public interface FeedItem {
    String getToken();

    long getItemId();

    int getViewType();
}
