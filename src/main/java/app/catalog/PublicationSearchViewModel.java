/*
 * Runs publication searches and publishes their state through resultState. submitQuery feeds
 * queryRelay, and only the latest query is kept under backpressure. Queries are debounced by 300
 * ms and delivered on the main thread to QueryConsumer, which starts or cancels a search.
 * searchPublications sets a pending state and observes the newspaper query for a cloned filter. It
 * enriches each emission with countries, categories, languages, regions and featured matches. A
 * success or failure is written only while its pending state is current. The filter field is
 * shared mutable state: QueryConsumer reads it and each search replaces it.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import app.view.util.AppUtils;
import app.di.AppContainer;
import app.dialog.Resource;
import app.catalog2.Category;
import app.catalog2.Country;
import app.catalog2.Issue;
import app.catalog.newspapers.db.NewspaperQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PublicationSearchViewModel {
    public final boolean clearWhenEmpty;
    /**
     * The last filter searched or set. searchPublications replaces it with a clone carrying the
     * keyword, and QueryConsumer compares incoming queries with its filterKeyword.
     */
    public NewspaperFilter filter;
    /**
     * Subscription of the running search. It is null when no search is running or after
     * cancelSearch.
     */
    public Disposable searchDisposable;
    public final Lazy serviceLocatorLazy$delegate;
    /**
     * Subscription to the debounced query stream. It is made once in the constructor and ended by
     * cancelAll.
     */
    public Disposable querySubscription;
    public final PublishProcessor<String> queryRelay;
    public final FeaturedContentStore documentCatalog;
    /**
     * Starts as Empty. Each search moves it to a pending copy, then to a success or failure.
     */
    public final MutableLiveData<Resource<PublicationsSearchResult>> resultState;
    /**
     * These switches are read inside each search's map step. A switch set to false puts an empty
     * list, or null regions, in the result.
     */
    public final boolean withRegions;
    public final boolean withCountries;
    public final boolean withCategories;
    public final boolean withLanguages;

    public PublicationSearchViewModel(boolean withRegions, boolean withCountries, boolean withCategories,
        boolean withLanguages, boolean clearWhenEmpty, int defaultsMask) {
        // Each set bit of defaultsMask replaces the matching argument with its default value.
        withRegions = (defaultsMask & 1) != 0 ? false : withRegions;
        // Masked arguments fall back to false for withRegions and clearWhenEmpty, and true for the
        // other three. Example: mask 5 (bits 1 and 4) forces withRegions false and withCategories
        // true, and keeps the passed withCountries, withLanguages and clearWhenEmpty.
        withCountries = (defaultsMask & 2) != 0 ? true : withCountries;
        withCategories = (defaultsMask & 4) != 0 ? true : withCategories;
        withLanguages = (defaultsMask & 8) != 0 ? true : withLanguages;
        clearWhenEmpty = (defaultsMask & 16) != 0 ? false : clearWhenEmpty;
        this.withRegions = withRegions;
        this.withCountries = withCountries;
        this.withCategories = withCategories;
        this.withLanguages = withLanguages;
        this.clearWhenEmpty = clearWhenEmpty;

        PublishProcessor<String> create = PublishProcessor.create();
        this.queryRelay = create;
        // The repository lookup is deferred until the first search or accessor call needs it.
        this.serviceLocatorLazy$delegate = LazyKt.lazy(ServiceLocatorProvider2.INSTANCE);
        this.documentCatalog = new FeaturedContentStore();
        this.filter = AppUtils.defaultFilter();

        MutableLiveData<Resource<PublicationsSearchResult>> liveData = new MutableLiveData<>();
        this.resultState = liveData;
        liveData.setValue(new Resource.Empty());
        // onBackpressureLatest keeps only the newest unconsumed query. debounce emits a query only
        // after 300 ms pass with no newer one, so typing a, ab, abc quickly yields just abc.
        this.querySubscription = new FlowableOnBackpressureLatest(this.queryRelay).debounce((long) 300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QueryConsumer(this));
    }

    /**
     * Lets the anonymous mapper reach the lazily created repository, cast to NewspaperQuery.
     */
    public static final NewspaperQuery access$getNewspaperProvider$p(
        PublicationSearchViewModel publicationSearchViewModel) {
        return (NewspaperQuery) publicationSearchViewModel.serviceLocatorLazy$delegate.getValue();
    }

    /**
     * Disposes the running search and clears the reference. With no search running it does
     * nothing.
     */
    public final void cancelSearch() {
        Disposable disposable = this.searchDisposable;
        if (disposable != null) {
            if (disposable != null) {
                disposable.dispose();
            }
            this.searchDisposable = null;
        }
    }

    /**
     * Stops query delivery and any running search. After this, queries offered to queryRelay are
     * no longer handled.
     */
    public final void cancelAll() {
        Disposable disposable = this.querySubscription;
        if (disposable != null) {
            if (disposable != null) {
                disposable.dispose();
            }
            this.querySubscription = null;
        }
        cancelSearch();
    }

    /**
     * Always resets filter to the default. Returns true only when a non-Empty result had to be
     * replaced with Empty, and false when the state was already Empty.
     */
    public final boolean refreshIfEmpty() {
        this.filter = AppUtils.defaultFilter();
        if (!(this.resultState.getValue() instanceof Resource.Empty)) {
            this.resultState.setValue(new Resource.Empty<>());
            return true;
        }
        return false;
    }

    public final void searchPublications(String query) {
        Service service;
        // The service comes from the filter's first service, otherwise from the sync manager's
        // default. With neither, the method returns without touching filter or state.
        if (!this.filter.services.isEmpty()) {
            service = this.filter.services.get(0);
        } else {
            service = AppContainer.getInstance().getSyncManager().getDefaultService();
        }
        if (service == null) {
            return;
        }
        // Cloning leaves the previous filter object as it was. The clone becomes the current
        // filter before any result arrives, so QueryConsumer's repeat check sees the new keyword
        // at once.
        NewspaperFilter newFilter = this.filter.clone();
        newFilter.filterKeyword = query;
        newFilter.setService(service);
        this.filter = newFilter;
        // Only one search runs at a time. The earlier subscription is disposed before it can write
        // a result.
        cancelSearch();
        Object current = this.resultState.getValue();
        // resultState holds a value from the constructor on, so this check only guards the cast
        // below.
        Objects.requireNonNull(current);
        // The pending copy keeps the current value visible while loading. This exact instance is
        // the marker both callbacks compare against.
        Resource copyPending$default = ((Resource) current).copyPending(((Resource) current).valueOrNull(), ((Resource) current).getActive());
        this.resultState.setValue(copyPending$default);
        // Each emission of observeFiltered is mapped into a full result on the emitting thread,
        // then delivered on the main thread.
        this.searchDisposable = ((NewspaperQuery) this.serviceLocatorLazy$delegate.getValue()).observeFiltered(newFilter)
                .map(new Function() {
                    @Override
                    public Object apply(Object obj) {
                        List list = (List) obj;
                        // Countries, categories and languages are queried synchronously for
                        // newFilter inside the map step. Each is queried only when its switch is
                        // on.
                        List list2 = PublicationSearchViewModel.this.withCountries ? access$getNewspaperProvider$p(PublicationSearchViewModel.this).getCountries(newFilter) : CollectionsKt.emptyList();
                        List list3 = PublicationSearchViewModel.this.withCategories ? access$getNewspaperProvider$p(PublicationSearchViewModel.this).getCategories(newFilter) : CollectionsKt.emptyList();
                        List list4 = PublicationSearchViewModel.this.withLanguages ? access$getNewspaperProvider$p(PublicationSearchViewModel.this).getLanguages(newFilter) : CollectionsKt.emptyList();
                        RegionsInfo regionsInfo = null;
                        // Regions are built only when enabled and the filter has a country.
                        // Otherwise regionsInfo stays null.
                        if (PublicationSearchViewModel.this.withRegions && newFilter.country != null) {
                            NewspaperFilter newspaperFilter = newFilter;
                            AppContainer container = AppContainer.getInstance();
                            List<Category> queryCategories = container.getLibraryRepository()
                                    .queryCategories(newspaperFilter, true, false);
                            // A single region is selected automatically and its sub-regions are listed instead.
                            if (queryCategories.size() == 1 && newspaperFilter.region == null) {
                                newspaperFilter = newspaperFilter.clone();
                                newspaperFilter.region = queryCategories.get(0);
                                AppContainer container2 = AppContainer.getInstance();
                                queryCategories = container2.getLibraryRepository()
                                        .queryCategories(newspaperFilter, true, false);
                            }
                            // Zero or one category, even after descending a level, yields no
                            // region block. Example: a country with a single region R that has
                            // three sub-regions. The first query returns [R], region becomes R,
                            // and the second query returns three categories, giving three Region
                            // entries under R's sortKey.
                            if (queryCategories.size() > 1) {
                                String regionTitle;
                                Category region = newspaperFilter.region;
                                // The block title is the selected region's sortKey, else the
                                // country name, else an empty string.
                                if (region == null || (regionTitle = region.sortKey) == null) {
                                    Country country = newspaperFilter.country;
                                    regionTitle = country != null ? country.name : null;
                                }
                                if (regionTitle == null) {
                                    regionTitle = "";
                                }
                                ArrayList<Region> arrayList = new ArrayList<>();
                                for (Category category : queryCategories) {
                                    // Each entry gets its own filter narrowed to that category and
                                    // titled by its sortKey. Its titleCategory is the parent
                                    // filter's title. Its path is region. plus the displayName, so
                                    // displayName North gives region.North.
                                    NewspaperFilter clone = newspaperFilter.clone();
                                    clone.region = category;
                                    clone.title = category.sortKey;
                                    clone.titleCategory = newspaperFilter.title;
                                    StringBuilder path = new StringBuilder("region.");
                                    path.append(category.displayName);
                                    clone.path = path.toString();
                                    String str2 = category.sortKey;
                                    int level = category.level;
                                    arrayList.add(new Region(str2, level, clone));
                                }
                                regionsInfo = new RegionsInfo(regionTitle, arrayList);
                            }
                        }
                        // regionList depends on the session's catalog settings, not on
                        // withRegions. It uses newFilter rather than the region-narrowed clone.
                        List regionList = AppContainer.getInstance().getSessionManager().catalogSettings.showRegions
                                ? access$getNewspaperProvider$p(PublicationSearchViewModel.this)
                                        .queryCategories(newFilter, false, true)
                                : CollectionsKt.emptyList();
                        ArrayList arrayList2 = new ArrayList<>();
                        // Newspapers are sorted by the filter's sort first. Featured matches are
                        // then appended after them, in their stored order.
                        arrayList2.addAll(AppUtils.applySort(list, newFilter.sort));
                        NewspaperFilter featuredFilter = newFilter;
                        // Featured documents are added only in FeaturedByHotSpot mode.
                        if (featuredFilter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot) {
                            Objects.requireNonNull(PublicationSearchViewModel.this.documentCatalog);
                            // Featured documents whose title contains the keyword are appended as newspapers.
                            Iterable matches;
                            if (featuredFilter.filterKeyword == null) {
                                matches = CollectionsKt.emptyList();
                            } else {
                                // documents is read statically from FeaturedContentStore. A null
                                // list yields no matches.
                                Iterable featured = FeaturedContentStore.documents;
                                if (featured != null) {
                                    ArrayList filtered = new ArrayList<>();
                                    for (Object item : featured) {
                                        String title = ((Document) item).getTitle();
                                        Boolean titleMatches;
                                        if (title != null) {
                                            String keyword = featuredFilter.filterKeyword;
                                            Objects.requireNonNull(keyword);
                                            // The match ignores case, so keyword times matches the
                                            // title The Times. Documents with no title never
                                            // match.
                                            titleMatches = StringsKt.contains(title, keyword, true);
                                        } else {
                                            titleMatches = null;
                                        }
                                        if (titleMatches != null && titleMatches) {
                                            filtered.add(item);
                                        }
                                    }
                                    matches = filtered;
                                } else {
                                    matches = null;
                                }
                            }
                            if (matches != null) {
                                for (Iterator iterator = CollectionsKt.toList(matches).iterator(); iterator.hasNext();) {
                                    Document document = (Document) iterator.next();
                                    Issue newspaper = Issue.fromDocument(document);
                                    arrayList2.add(newspaper);
                                }
                            }
                        }
                        // The result carries the filter actually used, the combined list as a
                        // success, the three lookup lists, the region block and regionList.
                        return new PublicationsSearchResult(newFilter,
                                new Resource.Success(arrayList2, false), list2,
                                list3, list4, regionsInfo, regionList);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public final void accept(Object obj) {
                        PublicationsSearchResult publicationsSearchResult = (PublicationsSearchResult) obj;
                        // The result is written only while the current state equals this search's
                        // pending marker. Once a newer search, a reset, a clear or an earlier
                        // result has replaced it with a state not equal to it, further emissions
                        // are dropped.
                        if (Objects.equals(PublicationSearchViewModel.this.resultState.getValue(), copyPending$default)) {
                            MutableLiveData liveData = PublicationSearchViewModel.this.resultState;
                            liveData.setValue(new Resource.Success(publicationsSearchResult, false));
                        }
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(Object obj) {
                        if (Objects.equals(PublicationSearchViewModel.this.resultState.getValue(), copyPending$default)) {
                            MutableLiveData liveData = PublicationSearchViewModel.this.resultState;
                            Object state = liveData.getValue();
                            Objects.requireNonNull(state);
                            // A failed search keeps the current value and active flag in its
                            // failure state. The error object itself is not used.
                            liveData.setValue(((Resource) state).copyFailure("", true, ((Resource) state).valueOrNull(), ((Resource) state).getActive()));
                        }
                    }
                });
    }

    /**
     * The query goes through the latest-only buffer and debounce before QueryConsumer sees it.
     * offer's return value is ignored.
     */
    public final void submitQuery(String query) {
        this.queryRelay.offer(query);
    }

    /**
     * Replaces filter without starting a search. The next search takes its services from this
     * filter, and its keyword decides whether QueryConsumer treats a query as a repeat.
     */
    public final void setFilter(NewspaperFilter filter) {
        this.filter = filter;
    }
}
