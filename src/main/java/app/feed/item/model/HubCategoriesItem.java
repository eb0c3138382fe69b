/*
 * Feed row holding a required list of hub categories and a title that may be null, shown with view
 * type 23. The id is the identity hash, so two items with the same categories still get different
 * ids.
 */
package app.feed.item.model;

import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;
import java.util.Objects;

public final class HubCategoriesItem implements FeedItem {
    public final List<HubItem.Category> categories;
    public final String title;

    public HubCategoriesItem(List<HubItem.Category> data, String title) {
        Objects.requireNonNull(data, "data");
        // The list is stored by reference, so later changes to it show through this item.
        this.categories = data;
        this.title = title;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return 23;
    }

    @Override
    public long getItemId() {
        return (long) hashCode();
    }
}
