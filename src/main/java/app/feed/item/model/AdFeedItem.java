/*
 * Wraps a required ad request as a feed row with view type 26 and no token.
 */
package app.feed.item.model;

import app.ads.AdRequest;

import java.util.Objects;

public final class AdFeedItem implements FeedItem {
    public final AdRequest adItem;

    public AdFeedItem(AdRequest adItem) {
        Objects.requireNonNull(adItem, "adItem");
        this.adItem = adItem;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return 26;
    }

    @Override
    public long getItemId() {
        // The id is the request's int hashCode widened to long, so equal requests share an id.
        return (long) this.adItem.hashCode();
    }
}
