/*
 * Header row that passes the section's title to TextItem and keeps the section itself. It
 * overrides only the view type, returning 10.
 */
package app.feed.item.model;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

public class SectionHeaderFeedItem extends TextItem {
    public final HomeFeedSection section;

    public SectionHeaderFeedItem(HomeFeedSection homeFeedSection) {
        // A null section throws here when its title is read.
        super(homeFeedSection.title);
        this.section = homeFeedSection;
    }

    @Override
    public int getViewType() {
        return 10;
    }
}
