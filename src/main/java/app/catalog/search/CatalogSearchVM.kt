/*
 * Backs a catalog search screen with a NewspaperFilter taken from the arguments, producing one
 * LiveData of SearchResult. When the filter names catalog ids and a default service exists,
 * results come from LatestIssuesRepository through SearchResultObserver; otherwise they are mapped
 * from PublicationSearchViewModel's result state, with featured documents placed first in one
 * case. Searches are started by runSearch, which runs after the client config action completes on
 * an io thread, on each NewspaperListHolder bus event, and on reload or setFilter.
 */
package app.catalog.search

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.catalog.FeaturedContentStore
import app.catalog.LatestIssuesRepository
import app.catalog.PublicationSearchViewModel
import app.filter.options.FilterItem
import app.dialog.Resource
import app.catalog2.Issue
import app.subscription.events.NewspaperListHolder
import app.article.share.CatalogHelpers.getConnectionErrorString
import app.rx.RxBus
import com.evsanor.pressreader.android.core.Service
import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toFeaturedDocument
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.bluelinelabs.conductor.Router

class CatalogSearchVM(
    application: Application,
    private val args: Bundle,
    router: Router
) : AndroidViewModel(application), SearchStateViewModel {

    companion object {
        private const val initialPage = 0
    }

    @JvmField var lastTitle: String? = null

    private val disposables = CompositeDisposable()

    /**
     * Throws if the "filter" argument is missing or is not a NewspaperFilter.
     */
    private val filter = args.getParcelable<Parcelable>("filter")!!
            as NewspaperFilter

    /**
     * True when the filter has a single cid or a non-empty cidList.
     */
    private val hasSources = filter.run {
        !(cid == null && cidList.isEmpty())
    }

    private val onlyTitles = false // no holder for the translated-user flag (see report)

    /**
     * Because onlyTitles is false, this reduces to hasSources or the "haveIssues" argument;
     * isSearching reports it.
     */
    private val paginated = hasSources ||
            (args.getBoolean("haveIssues") || onlyTitles)

    private val serviceSource = lazy { filterSearcher.filter.title }

    @JvmField var searchText = ""
    override fun getQuery() = searchText

    /**
     * Returns the default service paired with the cid key, or null when there is no default
     * service or no cid. A cidList of ["a", "b"] gives the key "a,b"; an empty list falls back to
     * the single cid. It reads the constructor's filter, not filterSearcher.filter.
     */
    private fun latestIssuesSource(): Pair<Service, String>? {
        val activeService = AppContainer.getInstance().syncManager.defaultService
            ?: return null

        val cidSet =
            if (filter.cidList.isNotEmpty()) filter.cidList.joinToString(",")
            else (filter.cid ?: return null)

        return activeService to cidSet
    }

    private val catalogLoader = LatestIssuesRepository()

    private val filterSearcher = PublicationSearchViewModel(true, false, false, false, true, 14)

    private val navigation = MutableLiveData<FilterItem>()
    override fun getState() = navigation

    private val toolbarEvents = MutableLiveData<FilterSource.FilterData>()
    override fun getFilterData() = toolbarEvents

    /**
     * Stops the bus and config subscriptions, cancels pending publication searches and empties the
     * repository caches.
     */
    override fun onCleared() {
        disposables.clear()
        filterSearcher.cancelAll()

        catalogLoader.clearCaches()
    }

    /**
     * With onlyTitles false, this equals the "onlyTitles" argument; when set, toHubItems marks
     * newspapers as not viewable.
     */
    private val showAllTitles
        get() = args.getBoolean("onlyTitles") && !onlyTitles

    /**
     * Assigned in init on both branches, so it is set before any caller can read it.
     */
    lateinit var searchResult: LiveData<Resource<SearchResult>>

    init {
        // Set before any subscription so that every search started below uses this filter.
        filterSearcher.filter = filter

        disposables.add(RxBus.instance
            .observe(NewspaperListHolder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Bus events that arrive while no default service exists are ignored.
                val activeService = AppContainer.getInstance().syncManager.defaultService
                    ?: return@subscribe

                filterSearcher.filter.service = activeService

                runSearch(filterSearcher.filter.filterKeyword)
            })

        latestIssuesSource()?.let { source ->
            val catalogResult = MutableLiveData<Resource<SearchResult>>()
            // Starts as Empty so observers get a value before the repository emits.
            catalogResult.value = Resource.Empty()

            searchResult = catalogResult

            catalogLoader.latestIssuesSubject(source)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchResultObserver(
                    catalogResult,
                    this,
                    application
                ))
        } ?: run {
            // Subscribe for search results
            searchResult = filterSearcher.resultState.map { result ->
                val featuredDocuments = mutableListOf<HubItemView<*>>()
                // Featured content is shown only in FeaturedByHotSpot mode with no category,
                // country, region, language or group chosen.
                if (
                    filterSearcher.filter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot &&
                    filterSearcher.filter.category == null &&
                    filterSearcher.filter.country == null &&
                    filterSearcher.filter.region == null &&
                    filterSearcher.filter.language == null &&
                    filterSearcher.filter.group == null
                ) {
                    // Adds nothing when the store has no documents.
                    featuredDocuments.addAll(
                        FeaturedContentStore
                            .documents
                            ?.map {
                                val document = it.toFeaturedDocument()

                                HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(document))
                            }.orEmpty()
                    )
                }

                // A null value maps to null. When the constructor's filter has a country, that
                // country is the only one offered; otherwise the search's countries are used.
                result.map(result.value.let {
                    it?.let { data ->
                        SearchResult(
                            data.filter,
                            featuredDocuments + data.newspapers.toHubItems(),
                            filter.country?.let(::listOf) ?: data.countries,
                            data.categories,
                            data.languages,
                            data.regions,
                            data.customCategories
                        )
                    }
                })
            }
        }

        // The first search runs on the main thread only after the config action finishes on an io
        // thread.
        disposables.add(Completable.fromAction(ClientConfigAction(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                runSearch(filterSearcher.filter.filterKeyword)
            })
    }

    /**
     * A resource with no value yields an empty list.
     */
    private fun Resource<List<Issue>>.toHubItems(): List<HubItemView<*>> = (value?.map {
        HubItemView.Publication(
            HubItem.Newspaper(
                it,
                canViewNewspapers = !showAllTitles,
                canViewLatestIssues = !showAllTitles
            )
        )
    } ?: emptyList())

    /**
     * On the latest-issues path the query is not used; only the first page of the cid key is
     * requested.
     */
    fun runSearch(query: String?) {
        if (hasSources) {
            latestIssuesSource()?.let(catalogLoader::loadFirstPage)
        } else {
            filterSearcher.searchPublications(query)
        }
    }

    override fun reload() {
        runSearch(filterSearcher.filter.filterKeyword)
    }

    override fun getResults(): LiveData<Resource<SearchResult>> {
        return searchResult
    }

    override fun getFilter(): NewspaperFilter {
        return filterSearcher.filter
    }

    /**
     * On the latest-issues path, latestIssuesSource still uses the constructor's filter, so a new
     * filter does not change which cids are loaded.
     */
    override fun setFilter(filter: NewspaperFilter) {
        filterSearcher.filter = filter

        runSearch(filterSearcher.filter.filterKeyword)
    }

    override fun getSuggestion(): String? {
        return lastTitle
    }

    override fun isSearching() = paginated

    /**
     * Only on the latest-issues path, asks the repository to load the remaining issues.
     */
    override fun clearResults() {
        if (hasSources) {
            latestIssuesSource()?.let(catalogLoader::maybeLoadAllIssues)
        }
    }

    /**
     * Turns each repository emission into a SearchResult on the main thread and writes it to the
     * LiveData created in init.
     */
    private class SearchResultObserver(
        private val resultsData: MutableLiveData<Resource<SearchResult>>,
        private val viewModel: CatalogSearchVM,
        private val application: Application
    ) : Consumer<Resource<List<Issue>>> {

        override fun accept(res: Resource<List<Issue>>) {
            // Failures keep their retryable flag but get the connection error text.
            val realResource = if (res is Resource.Failure) {
                res.copyFailure(getConnectionErrorString(application), res.retryable)
            } else res

            val result = realResource.map(realResource.value.let {
                if (realResource.value != null) {
                    // While the resource is still active a Loader item is appended after the
                    // publications; country, category, language and region lists are left empty.
                    SearchResult(
                        viewModel.filter,
                        with(viewModel) { realResource.toHubItems() } + if (realResource.active) listOf(
                            HubItemView.Loader()
                        ) else emptyList(),
                        emptyList(),
                        emptyList(),
                        emptyList(), null, null
                    )
                } else null
            })

            resultsData.value = result
        }
    }
}
