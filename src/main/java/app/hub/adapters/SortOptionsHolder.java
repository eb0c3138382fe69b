/*
 * Thumbnail holder that also carries the three sort choices offered for publication search, each
 * pairing a sort order with a localized label read from the view's context.
 */
package app.hub.adapters;

import android.view.View;

import app.catalog.search2.PublicationSearch;

import com.evsanor.elpaisandroid.R;

import java.util.List;
import kotlin.collections.CollectionsKt;

public class SortOptionsHolder extends BaseNewspaperAdapter.ThumbnailHolder {
    public final List<SortOption> sortOptions;

    public static final class SortOption {
        public final String description;
        public final PublicationSearch.SortOrder sorting;

        public SortOption(PublicationSearch.SortOrder sortOrder, String description) {
            this.sorting = sortOrder;
            this.description = description;
        }

        @Override
        public String toString() {
            // Returning the label lets an ArrayAdapter show the option directly, since that
            // adapter displays each item's toString.
            return this.description;
        }
    }

    public SortOptionsHolder(View view) {
        super(view);

        // The list order fixes the spinner positions: 0 is relevance, 1 is alphabetical and 2 is
        // most recently published.
        sortOptions = CollectionsKt.listOf(new SortOption[]{
                new SortOption(PublicationSearch.SortOrder.Relevance, view.getContext().getString(R.string.most_relevant)),
                new SortOption(PublicationSearch.SortOrder.Alphabet, view.getContext().getString(R.string.sort_alphabet)),
                new SortOption(PublicationSearch.SortOrder.PublishingDate, view.getContext().getString(R.string.most_recently_published))
        });
    }
}
