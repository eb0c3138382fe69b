package app.catalog.search;

import app.catalog.hub.adapters.ContentMode;
import app.dialog.Resource;
import app.ui.util.AppUtils;
import c1.v.c.k;

/**
 * Observer that recomputes whether search has started and writes it to the target LiveData.
 */
public final class SearchStartedObserver<T> implements o1.q.q<Object> {
    public final Object argument;
    public final o1.q.n liveData;
    public final SearchViewModel owner;

    public SearchStartedObserver(o1.q.n nVar, SearchViewModel searchViewModel, Object obj) {
        this.liveData = nVar;
        this.owner = searchViewModel;
        this.argument = obj;
    }

    @Override // o1.q.q
    public final void a(Object obj) {
        boolean searchStarted;
        o1.q.n nVar = this.liveData;
        SearchViewModel searchViewModel = this.owner;
        Boolean isSearchStarted = searchViewModel.isSearchStarted.d();
        // A search flag that was never set counts as false.
        if (isSearchStarted == null) {
            isSearchStarted = Boolean.FALSE;
        }
        k.d(isSearchStarted, "isSearchStarted.value ?: false");
        boolean startedValue = isSearchStarted.booleanValue();
        boolean articlesMode = false;
        if (searchViewModel.contentMode.d() == ContentMode.Articles) {
            articlesMode = true;
        }
        // In articles mode the flag comes only from whether article results are non-empty, and the
        // stored flag is ignored.
        if (articlesMode) {
            searchStarted = !AppUtils.isEmpty((Resource) searchViewModel.getArticleResults().d());
        } else {
            searchStarted = startedValue;
        }
        nVar.l(searchStarted);
    }
}
