/*
 * LiveData observer that recomputes a boolean on a MediatorLiveData whenever a watched source
 * changes. In the Articles section the value is true when AppUtils.isEmpty reports the current
 * article results as not empty. In any other section it is the view model's has-query flag, with a
 * missing flag read as false.
 */
package app.catalog.search;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import java.util.Objects;
import app.hub.adapters.SearchPagerAdapter;
import app.dialog.Resource;
import app.view.util.AppUtils;

public final class SearchStartedObserver<T> implements Observer<Object> {
    public final Object argument;
    public final MediatorLiveData liveData;
    public final SearchViewModel owner;

    public SearchStartedObserver(MediatorLiveData nVar, SearchViewModel searchViewModel, Object obj) {
        this.liveData = nVar;
        this.owner = searchViewModel;
        this.argument = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean searchStarted;
        MediatorLiveData nVar = this.liveData;
        SearchViewModel searchViewModel = this.owner;
        Boolean isSearchStarted = searchViewModel.getHasQuery().getValue();
        if (isSearchStarted == null) {
            isSearchStarted = Boolean.FALSE;
        }
        Objects.requireNonNull(isSearchStarted, "isSearchStarted.value ?: false");
        boolean startedValue = isSearchStarted.booleanValue();
        boolean articlesMode = false;
        if (searchViewModel.getContentMode().getValue() == SearchPagerAdapter.SearchSection.Articles) {
            articlesMode = true;
        }
        if (articlesMode) {
            searchStarted = !AppUtils.isEmpty((Resource) searchViewModel.getArticleResults().getValue());
        } else {
            searchStarted = startedValue;
        }
        // setValue must run on the main thread, where LiveData delivers onChanged. Neither the
        // changed value nor the stored argument is read.
        nVar.setValue(searchStarted);
    }
}
