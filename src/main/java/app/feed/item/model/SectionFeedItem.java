/*
 * Feed row for a home-feed section, with view type 11 and no token. The constructor does not check
 * the section, so it may be null, and the id is the identity hash.
 */
package app.feed.item.model;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

public class SectionFeedItem implements FeedItem {
    public final HomeFeedSection section;

    public SectionFeedItem(HomeFeedSection homeFeedSection) {
        this.section = homeFeedSection;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public long getItemId() {
        return (long) hashCode();
    }
}
