/*
 * Feed item that wraps a non-null MyLibraryViewModel under view type 1002, which BaseFeedAdapter
 * turns into a DownloadedViewHolder.
 */
package app.main.tasks.home.feed.model;

import java.util.Objects;

import app.catalog.presenter.MyLibraryViewModel;
import app.feed.item.model.FeedItem;

public final class DownloadedItemModel implements FeedItem {
    public final MyLibraryViewModel model;

    @Override
    public int getViewType() {
        return 1002;
    }

    public DownloadedItemModel(MyLibraryViewModel catalogViewModel) {
        Objects.requireNonNull(catalogViewModel, "vmmodel");
        this.model = catalogViewModel;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        // hashCode is not overridden, so the id follows the instance's identity rather than its
        // contents; the item has no token.
        return (long) hashCode();
    }
}
