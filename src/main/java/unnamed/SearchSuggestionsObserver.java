/*
 * LiveData observer for a SearchController that ignores the changed value and instead rereads a
 * list resource from the lateinit view model to fill the loading status view and the suggestions
 * view. Index 0 uses the recent newspapers. Index 1 uses the newspapers, and when that resource is
 * a success with an empty list it shows the no-trending message instead of binding. Binding goes
 * through ViewUtilsKt.doOnLayout with a SuggestionsBinder that holds the view and the list.
 */
package unnamed;

import android.view.View;

import app.view.util.AppUtils;
import app.dialog.Resource;
import app.catalog2.SearchItem;
import app.lifecycle.ViewUtilsKt;
import app.publications.listeners.SuggestionsBinder;
import app.publications.hub.SearchController;
import app.catalog.search.SearchViewModel;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;
import androidx.lifecycle.Observer;
import kotlin.UninitializedPropertyAccessException;

public final class SearchSuggestionsObserver<T> implements Observer {
    public final int caseIndex;
    public final Object target;

    public SearchSuggestionsObserver(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        int i = this.caseIndex;
        if (i == 0) {
            SearchController searchController = (SearchController) this.target;
            View view = searchController.getView();
            SearchViewModel homeViewModel = searchController.viewModel;
            // A null viewModel means the lateinit property has not been assigned yet, and the
            // matching Kotlin exception is thrown.
            if (homeViewModel != null) {
                Resource<List<SearchItem>> resource2 = (Resource) homeViewModel.getRecentNewspapers().getValue();
                // getView returns null when the controller has no view; nothing is updated then,
                // and nothing is updated while the resource value is still null.
                if (view != null && resource2 != null) {
                    // The status view shows loading or error for the resource, with no
                    // loading message.
                    AppUtils.showResourceStatus(resource2, (LoadingStatusView) view.findViewById(R.id.search_loading_status_view), null);
                    List<SearchItem> value = resource2.getValue();
                    // A resource without a list updates only the status view.
                    if (value != null) {
                        SearchSuggestionsView searchSuggestionsView = searchController.suggestionsView;
                        if (searchSuggestionsView != null) {
                            Objects.requireNonNull(value, "suggestions");
                            ViewUtilsKt.doOnLayout(searchSuggestionsView, new SuggestionsBinder(searchSuggestionsView, value));
                        }
                    }
                }
            } else {
                throw new UninitializedPropertyAccessException("lateinit property viewModel has not been initialized");
            }
        } else if (i == 1) {
            SearchController searchController2 = (SearchController) this.target;
            View view2 = searchController2.getView();
            SearchViewModel homeViewModel2 = searchController2.viewModel;
            if (homeViewModel2 != null) {
                // Case 1 reads only the newspapers resource, never the recent one that case 0
                // uses.
                Resource<List<SearchItem>> resource4 = (Resource) homeViewModel2.getNewspapers().getValue();
                if (view2 != null && resource4 != null) {
                    SearchViewModel homeViewModel3 = searchController2.viewModel;
                    if (homeViewModel3 != null) {
                        boolean z = true;
                        Resource<List<SearchItem>> resource5 = (Resource) homeViewModel3.getNewspapers().getValue();
                        // z starts true and becomes false unless the resource is a Success whose
                        // list is empty; any other resource, or a success that has items, takes
                        // the normal path. Example: a success holding 0 items shows the
                        // no-trending text, and one holding 3 items binds all 3.
                        if (!(resource5 instanceof Resource.Success) || !((List) ((Resource.Success) resource5).getValue()).isEmpty()) {
                            z = false;
                        }
                        if (z) {
                            String string = searchController2.getString(R.string.search_no_trending);
                            LoadingStatusView loadingStatusView2 = (LoadingStatusView) view2.findViewById(R.id.search_loading_status_view);
                            if (loadingStatusView2 != null) {
                                // In this branch the no-trending text is shown and no suggestions
                                // are bound.
                                LoadingStatusView.showStatus$default(loadingStatusView2, string, false, 2, null);
                            }
                        } else {
                            // The normal path matches case 0: the status is shown first, and then
                            // the list is bound if it is present.
                            AppUtils.showResourceStatus(resource4, (LoadingStatusView) view2.findViewById(R.id.search_loading_status_view), null);
                            List<SearchItem> value2 = resource4.getValue();
                            if (value2 != null) {
                                SearchSuggestionsView searchSuggestionsView2 = searchController2.suggestionsView;
                                if (searchSuggestionsView2 != null) {
                                    Objects.requireNonNull(value2, "suggestions");
                                    ViewUtilsKt.doOnLayout(searchSuggestionsView2, new SuggestionsBinder(searchSuggestionsView2, value2));
                                }
                            }
                        }
                    } else {
                        throw new UninitializedPropertyAccessException("lateinit property viewModel has not been initialized");
                    }
                }
            } else {
                throw new UninitializedPropertyAccessException("lateinit property viewModel has not been initialized");
            }
        } else {
            throw null;
        }
    }
}
