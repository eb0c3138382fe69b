/*
 * Keeps the interests block of the search results in step with the interests resource. A non-empty
 * Success inserts a section header and a footer item if they are missing, grows headerCount and
 * appends the search-more block. An empty Success, Failure and Empty remove the blocks, and
 * Pending changes nothing.
 */
package app.hub.adapters;

import androidx.lifecycle.Observer;

import app.dialog.Resource;
import app.feed.item.model.SectionHeaderItem;
import app.toc.items.ListItem;

import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InterestsSearchObserver<T> implements Observer {
    public final SearchResultsArticlesAdapter adapter;

    public InterestsSearchObserver(SearchResultsArticlesAdapter searchResultsArticlesAdapter) {
        this.adapter = searchResultsArticlesAdapter;
    }

    @Override
    public void onChanged(Object obj) {
        boolean z;
        boolean z2;
        Resource resource = (Resource) obj;
        boolean z3 = false;
        if (resource instanceof Resource.Success) {
            Collection list2 = (Collection) ((Resource.Success) resource).getValue();
            if (list2 == null || list2.isEmpty()) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                this.adapter.removeInterestsBlocks();
                return;
            }
            // The block goes after the first two rows when a publications header is present, else
            // at the top.
            int startPos = this.adapter.hasPublicationsHeader() ? 2 : 0;
            List<ListItem> mData = this.adapter.items;
            Intrinsics.checkNotNullExpressionValue(mData, "mData");
            Iterator it2 = ((Iterable) mData).iterator();
            while (true) {
                if (!it2.hasNext()) {
                    z2 = true;
                    break;
                } else if (this.adapter.isSearchInterestsBlock((ListItem) it2.next())) {
                    z2 = false;
                    break;
                }
            }
            // The header is added only when no existing row is an interests block, so repeated
            // successes do not duplicate it.
            int headerItems = z2 ? 1 : 0;
            if (headerItems != 0) {
                this.adapter.items.add(startPos, new ListItem(new SectionHeaderItem(SectionHeaderItem.SectionType.SEARCH_INTERESTS)));
            }
            List<ListItem> mData2 = this.adapter.items;
            Intrinsics.checkNotNullExpressionValue(mData2, "mData");
            Iterator it3 = ((Iterable) mData2).iterator();
            while (true) {
                if (!it3.hasNext()) {
                    z3 = true;
                    break;
                } else if (this.adapter.isInterestsCarouselBlock((ListItem) it3.next())) {
                    break;
                }
            }
            int footerItems = z3 ? 1 : 0;
            if (footerItems != 0) {
                // The footer goes directly after the header, at startPos + 1, and only if no
                // interests carousel row exists yet.
                this.adapter.items.add(startPos + 1, new ListItem(new SearchResultsArticlesView.FooterItem()));
            }
            // headerCount grows by the rows actually added. For example, with both missing, 2 rows
            // are inserted at startPos; with both present the count is 0 and nothing changes.
            this.adapter.headerCount += headerItems + footerItems;
            this.adapter.notifyItemRangeInserted(startPos, headerItems + footerItems);
            this.adapter.addSearchMoreBlock();
        } else if (resource instanceof Resource.Failure) {
            this.adapter.removeInterestsBlocks();
        } else if (resource instanceof Resource.Empty) {
            this.adapter.removeInterestsBlocks();
        }
    }
}
