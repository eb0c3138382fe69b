/*
 * Acts on each debounced search query of a SearchController. Empty text cancels requests and
 * resets the search. A query whose text and sorting both match the current filter and sorting is
 * ignored. Any other query builds a new filter, marks the result Pending and starts a search whose
 * outcome goes to PublicationsCountConsumer or PublicationSearchErrorConsumer.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;

import app.dialog.Resource;
import app.catalog.search2.PublicationSearch;

import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import app.di.AppContainer;

public final class PublicationQueryConsumer<T> implements Consumer {
    public final SearchController controller;

    public PublicationQueryConsumer(SearchController searchController) {
        this.controller = searchController;
    }

    @Override
    public void accept(Object obj) {
        Service service;
        PublicationsSearchQuery publicationsSearchQuery = (PublicationsSearchQuery) obj;
        if (publicationsSearchQuery.getText().length() == 0) {
            this.controller.cancelRequests();
            this.controller.resetSearch();
        } else if (!Objects.equals(this.controller.currentFilter.filterKeyword, publicationsSearchQuery.getText()) || this.controller.sorting != publicationsSearchQuery.getSorting()) {
            SearchController searchController = this.controller;
            PublicationSearch.SortOrder sorting = publicationsSearchQuery.getSorting();
            Objects.requireNonNull(searchController);
            Objects.requireNonNull(sorting, "<set-?>");
            // Sorting is stored before the service check, so it changes even when no service is
            // found and no search starts.
            searchController.sorting = sorting;
            SearchController searchController2 = this.controller;
            String text = publicationsSearchQuery.getText();
            // The current filter's first service wins. The sync manager's default service is used
            // only when the filter has none.
            if (!searchController2.currentFilter.services.isEmpty()) {
                service = searchController2.currentFilter.services.get(0);
            } else {
                service = Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getSyncManager().getDefaultService();
            }
            if (service != null) {
                // The filter is cloned, and the clone becomes current only after it is set up, so
                // the old filter object is never changed.
                NewspaperFilter clone = searchController2.currentFilter.clone();
                clone.filterKeyword = text;
                clone.setService(service);
                searchController2.currentFilter = clone;
                // Cancelled before the result turns Pending, so consumers of an older search
                // cannot overwrite the state for this one.
                searchController2.cancelRequests();
                Object d = searchController2.result.getValue();
                Objects.requireNonNull(d);
                // This pending instance goes to both consumers. The error consumer writes only
                // while the result still equals it.
                Resource.Pending pending = ((Resource) d).copyPending(((Resource) d).valueOrNull(), ((Resource) d).getActive());
                searchController2.result.setValue(pending);
                // Page index 0 starts a fresh result set. retry(3) covers the request, and mapping
                // runs before results move to the main thread.
                searchController2.searchRequest = searchController2.catalogSource.searchPublications(service, text == null ? "" : text, 0, searchController2.sorting).retry(3L).map(new FilteredPublicationsMapper<>(searchController2, clone)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PublicationsCountConsumer<>(searchController2, pending), new PublicationSearchErrorConsumer<>(searchController2, pending));
            }
        }
    }
}
