/*
 * Grid span lookup that gives each home-feed item as many columns as its view type number. The
 * view types must therefore lie between 1 and the grid's span count.
 */
package app.articles.grid;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.Objects;

import app.bookmarks.collections.HomeFeedAdapter;
import app.toc.items.ListItem;

public final class ItemSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HomeFeedAdapter dataset;

    public ItemSpanSizeLookup(HomeFeedAdapter homeFeedAdapter) {
        // Fails at construction with the message "dataset" rather than on the first layout pass.
        Objects.requireNonNull(homeFeedAdapter, "dataset");
        this.dataset = homeFeedAdapter;
    }

    @Override
    public int getSpanSize(int i) {
        ListItem listItem = this.dataset.items.get(i);
        // A null item at this position throws a NullPointerException with the given message.
        Objects.requireNonNull(listItem, "dataset.getItemAtPosition(position)");
        return listItem.getViewType();
    }
}
