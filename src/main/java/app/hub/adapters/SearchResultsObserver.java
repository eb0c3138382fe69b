/*
 * Updates SearchResultsArticlesAdapter when a publications search resource changes. A success with
 * newspapers makes sure a header and a spacer lead the list, then adds the search-more block. A
 * failure, an empty resource or an empty newspaper collection removes the publications blocks. Any
 * other value leaves the adapter unchanged.
 */
package app.hub.adapters;

import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;

import androidx.lifecycle.Observer;

import app.catalog2.Issue;
import app.dialog.Resource;
import app.feed.item.model.SectionHeaderItem;
import app.toc.items.ListItem;

import java.util.Collection;

public final class SearchResultsObserver<T> implements Observer<Object> {

    public final SearchResultsArticlesAdapter adapter;

    public SearchResultsObserver(final SearchResultsArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(final Object o) {
        if (o instanceof Resource.Success) {
            final PublicationsSearchResult result = (PublicationsSearchResult) ((Resource.Success<?>) o).getValue();
            final Collection<Issue> newspapers = (Collection<Issue>) result.getNewspapers().getValue();
            // A null newspaper collection is handled the same way as an empty one.
            if (newspapers == null || newspapers.isEmpty()) {
                adapter.removePublicationsBlocks();
            } else {
                // The header check keeps repeated successes from inserting a second header and
                // spacer.
                if (!adapter.hasPublicationsHeader()) {
                    final SectionHeaderItem sectionItem = new SectionHeaderItem(SectionHeaderItem.SectionType.SEARCH_PUBLICATIONS);
                    final ListItem item = new ListItem(sectionItem);
                    adapter.items.add(0, item);

                    final ListItem spacerItem = new ListItem(new SearchResultsArticlesView.SpacerItem());
                    adapter.items.add(1, spacerItem);
                    // headerCount grows by the two rows just put at positions 0 and 1. Insertion
                    // is announced as a range starting at 0, so existing rows shift down by two.
                    adapter.headerCount += 2;
                    adapter.notifyItemRangeInserted(0, 2);

                    if (adapter.onSearchEmpty != null) {
                        // This callback runs only when the header is first inserted, not on later
                        // successes.
                        adapter.onSearchEmpty.invoke();
                    }
                }
                // Runs on every success with newspapers, whether or not a header was just added.
                adapter.addSearchMoreBlock();
            }
        } else if (o instanceof Resource.Failure) {
            // Failure and Empty take the same path as an empty newspaper list.
            adapter.removePublicationsBlocks();
        } else if (o instanceof Resource.Empty) {
            adapter.removePublicationsBlocks();
        }
    }
}
