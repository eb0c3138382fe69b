/*
 * Feed row wrapping one PublicationData with view type 16. Its id is the object's identity hash
 * code, so it is tied to this instance rather than to the data.
 */
package app.feed.item.model;

import publication.data.PublicationData;

public final class DataItem implements FeedItem {
    public final PublicationData data;

    public DataItem(final PublicationData data) {
        this.data = data;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 16;
    }

    @Override
    public String getToken() {
        return null;
    }
}
