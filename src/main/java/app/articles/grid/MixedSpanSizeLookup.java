/*
 * Grid span lookup that puts article cards, grid headers and grid footers in a single column and
 * stretches every other item type across fullSpanSize columns.
 */
package app.articles.grid;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.Objects;

import app.bookmarks.collections.HomeFeedAdapter;
import app.toc.items.ArticleCardItem;
import app.toc.items.GridItemFooter;
import app.toc.items.GridItemHeader;
import app.toc.items.ListItem;

public final class MixedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HomeFeedAdapter dataset;
    /**
     * Span count for items that are not cards, headers or footers; normally the grid's full span
     * count.
     */
    public final int fullSpanSize;

    public MixedSpanSizeLookup(HomeFeedAdapter homeFeedAdapter, int i) {
        Objects.requireNonNull(homeFeedAdapter, "dataset");
        this.dataset = homeFeedAdapter;
        this.fullSpanSize = i;
    }

    @Override
    public int getSpanSize(int i) {
        ListItem listItem = this.dataset.items.get(i);
        // With fullSpanSize 3, three cards share a row, while any other item fills its row alone;
        // a null item fails every instanceof test and gets the full span.
        return ((listItem instanceof ArticleCardItem) || (listItem instanceof GridItemFooter) || (listItem instanceof GridItemHeader)) ? 1 : this.fullSpanSize;
    }
}
