/*
 * Runs publication searches for the UI. Queries pushed into queryProcessor are debounced and
 * handled on the main thread by PublicationQueryConsumer. That consumer reads and replaces
 * currentFilter, sorting and searchRequest, and publishes progress through the result LiveData.
 * cancelRequests and resetSearch stop running work and return to the default filter with an Empty
 * result.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.dialog.Resource;
import app.catalog.search2.PublicationSearch;
import app.catalog.search2.TagSearchOptions;
import app.view.util.AppUtils;

import java.util.concurrent.TimeUnit;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import java.util.Objects;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SearchController {
    public final PublicationSearch catalogSource;
    public NewspaperFilter currentFilter;
    public final int pageSize;
    public Disposable pendingSearch;
    public final PublishProcessor<PublicationsSearchQuery> queryProcessor;
    public Disposable queryDisposable;
    public final MutableLiveData<Resource<PublicationsSearchResult>> result;
    public Disposable searchRequest;
    public final Lazy serviceLocator;
    public PublicationSearch.SortOrder sorting;

    /**
     * For example, (24, 0) keeps 24 items per page, while (24, 1) or (0, 1) use 18.
     */
    public SearchController(int pageSize, int mask) {
        // bit 0 of the mask selects the default page size
        if ((mask & 1) != 0) {
            pageSize = 18;
        }
        this.pageSize = pageSize;
        PublishProcessor<PublicationsSearchQuery> bVar = PublishProcessor.create();
        Objects.requireNonNull(bVar, "PublishProcessor.create()");
        this.queryProcessor = bVar;
        this.serviceLocator = LazyKt.lazy(ServiceLocatorSupplier.INSTANCE);
        // Must come after the pageSize assignment, since the search options are built from
        // this.pageSize.
        this.catalogSource = new PublicationSearch(new TagSearchOptions(this.pageSize));
        this.currentFilter = AppUtils.createDefaultFilter();
        // The initial Empty value below is set with setValue, which LiveData accepts only on the
        // main thread, so the controller must be constructed there.
        this.result = new MutableLiveData<>();
        this.sorting = PublicationSearch.SortOrder.Relevance;
        // Starts as Empty, which both resetSearch and the error handler depend on, since they read
        // result.getValue() before any search runs.
        this.result.setValue(new Resource.Empty<>());
        // Only the latest query survives backpressure, and debounce waits for 300 ms without a new
        // one. Typing "a", "ab", "abc" within that window hands only "abc" to the consumer.
        this.queryDisposable = new FlowableOnBackpressureLatest<>(this.queryProcessor).debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PublicationQueryConsumer<>(this));
    }

    /**
     * Disposes and clears both the pending search and the running request. Once both fields are
     * null, a second call does nothing.
     */
    public final void cancelRequests() {
        Disposable bVar = this.pendingSearch;
        if (bVar != null) {
            if (bVar != null) {
                bVar.dispose();
            }
            this.pendingSearch = null;
        }
        Disposable bVar2 = this.searchRequest;
        if (bVar2 != null) {
            if (bVar2 != null) {
                bVar2.dispose();
            }
            this.searchRequest = null;
        }
    }

    /**
     * Always restores the default filter, but returns true only when it changed the result to
     * Empty. False means the result was already Empty.
     */
    public final boolean resetSearch() {
        this.currentFilter = AppUtils.createDefaultFilter();
        if (this.result.getValue() instanceof Resource.Empty) {
            return false;
        }
        this.result.setValue(new Resource.Empty<>());
        return true;
    }
}
