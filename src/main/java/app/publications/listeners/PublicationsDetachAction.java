/*
 * Undoes the two observer registrations that PublicationsViewAttachAction makes; it is stored
 * there as the view's onClear action.
 */
package app.publications.listeners;

import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

import app.catalog.search.SearchViewModel;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PublicationsDetachAction extends Lambda implements Function0 {
    public final SearchViewModel $viewModel;
    public final SearchResultsPublicationsView view;

    public PublicationsDetachAction(SearchResultsPublicationsView searchResultsPublicationsView, SearchViewModel homeViewModel) {
        super(0);
        this.view = searchResultsPublicationsView;
        this.$viewModel = homeViewModel;
    }

    @Override
    public Object invoke() {
        SearchResultsPublicationsView searchResultsPublicationsView = this.view;
        SearchViewModel homeViewModel = this.$viewModel;
        int i = SearchResultsPublicationsView.initialValue;
        Objects.requireNonNull(searchResultsPublicationsView);
        homeViewModel.getPublicationResults().removeObserver(searchResultsPublicationsView);
        homeViewModel.getSearchResult().removeObserver(searchResultsPublicationsView.searchStateObserver);
        return Unit.INSTANCE;
    }
}
