/*
 * When invoked, detaches two observers from the search view model held by the interests view. The
 * boolean status observer is removed from interestsStatus, and the results observer from
 * getHubItems.
 */
package app.publications.listeners;

import androidx.lifecycle.LiveData;

import app.catalog.model.Interest;
import app.catalog.search.SearchViewModel;
import app.dialog.Resource;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import java.util.List;
import androidx.lifecycle.Observer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchInterestsObserverRegistrar extends Lambda<Unit> implements Function0<Unit> {
    public final Observer boolObserver;
    public final Observer resultsObserver;
    public final SearchResultsInterestsView view;

    public SearchInterestsObserverRegistrar(SearchResultsInterestsView searchResultsInterestsView, Observer boolObserver, Observer resultsObserver) {
        super(0);
        this.view = searchResultsInterestsView;
        this.boolObserver = boolObserver;
        this.resultsObserver = resultsObserver;
    }

    @Override
    public Unit invoke() {
        // tabRef is read afresh for each removal. If it yields no view model, or the view model
        // returns no LiveData, that removal is skipped without error. Each observer field must
        // hold the instance that was originally registered for the removal to take effect.
        SearchViewModel homeViewModel = this.view.tabRef.get();
        if (homeViewModel != null) {
            LiveData<Resource<Boolean>> liveData = homeViewModel.interestsStatus();
            if (liveData != null) {
                liveData.removeObserver(this.boolObserver);
            }
        }
        SearchViewModel homeViewModel2 = this.view.tabRef.get();
        if (homeViewModel2 != null) {
            LiveData<Resource<List<Interest>>> liveData2 = homeViewModel2.getHubItems();
            if (liveData2 != null) {
                liveData2.removeObserver(this.resultsObserver);
            }
        }
        return Unit.INSTANCE;
    }
}
