package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.dialog.Resource;
import app.catalog.search2.PublicationSearch;
import app.catalog.search2.TagSearchOptions;
import app.view.util.AppUtils;

import java.util.concurrent.TimeUnit;

/**
 * Runs publication searches from queries fed to queryProcessor and publishes the current state in
 * result.
 */
public final class SearchController {
    public final PublicationSearch catalogSource;
    public NewspaperFilter currentFilter;
    public final int pageSize;
    public s1.c.c0.b pendingSearch;
    public final s1.c.h0.b<PublicationsSearchQuery> queryProcessor;
    public s1.c.c0.b queryDisposable;
    public final o1.q.p<Resource<PublicationsSearchResult>> result;
    public s1.c.c0.b searchRequest;
    public final c1.f serviceLocator;
    public PublicationSearch.SortOrder sorting;

    /**
     * Bit 0 of the mask overrides pageSize with 18; otherwise the value passed in is used.
     */
    public SearchController(int pageSize, int mask) {
        // bit 0 of the mask selects the default page size
        if ((mask & 1) != 0) {
            pageSize = 18;
        }
        this.pageSize = pageSize;
        s1.c.h0.b<PublicationsSearchQuery> bVar = new s1.c.h0.b<>();
        c1.v.c.k.d(bVar, "PublishProcessor.create()");
        this.queryProcessor = bVar;
        this.serviceLocator = s1.c.g0.a.e2(ServiceLocatorSupplier.INSTANCE);
        this.catalogSource = new PublicationSearch(new TagSearchOptions(this.pageSize));
        this.currentFilter = AppUtils.createDefaultFilter();
        this.result = new o1.q.p<>();
        this.sorting = PublicationSearch.SortOrder.Relevance;
        // Starts as Empty, which both resetSearch and the error handler depend on, since they read
        // result.d() before any search runs.
        this.result.l(new Resource.Empty<>());
        // Queries are debounced by 300 ms so that fast typing sends only the last query. The
        // subscriber runs on the main thread.
        this.queryDisposable = new s1.c.e0.e.b.t<>(this.queryProcessor).f(300L, TimeUnit.MILLISECONDS).r(s1.c.i0.a.b).j(s1.c.b0.a.a.a()).m(new SearchQueryConsumer2<>(this));
    }

    public final void cancelRequests() {
        s1.c.c0.b bVar = this.pendingSearch;
        if (bVar != null) {
            if (bVar != null) {
                bVar.dispose();
            }
            this.pendingSearch = null;
        }
        s1.c.c0.b bVar2 = this.searchRequest;
        if (bVar2 != null) {
            if (bVar2 != null) {
                bVar2.dispose();
            }
            this.searchRequest = null;
        }
    }

    /**
     * Returns false when the result is already Empty, so nothing is posted; otherwise it posts a
     * reset and returns true.
     */
    public final boolean resetSearch() {
        this.currentFilter = AppUtils.createDefaultFilter();
        if (this.result.d() instanceof Resource.Empty) {
            return false;
        }
        j.b.c.a.a.r0(this.result);
        return true;
    }
}
