/*
 * Feed row holding a required list of interests, with view type 25 and no token. The id is the
 * identity hash, so items built from the same list still differ.
 */
package app.feed.item.model;

import app.catalog.model.Interest;

import java.util.List;
import java.util.Objects;

public final class InterestsFeedItem implements FeedItem {
    public final List<Interest> interests;

    public InterestsFeedItem(List<Interest> interests) {
        Objects.requireNonNull(interests, "interests");
        // The list is kept by reference, not copied.
        this.interests = interests;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return 25;
    }

    @Override
    public long getItemId() {
        return (long) hashCode();
    }
}
