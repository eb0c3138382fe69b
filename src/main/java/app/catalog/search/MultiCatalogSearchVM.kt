/*
 * Loads the latest issues of several catalogs, one per cid in the filter's cidList, or falls back
 * to a publication search when that list is empty. Each catalog's results go into its own entry of
 * pageResults and the first issue's title into titles, both indexed like cidList. The shared
 * searchResult is set once, when every catalog holds a Success, or whenever a catalog fails, which
 * also stops all catalog subscriptions. searchCatalogs starts or continues loading for each cid
 * after the client config loader finishes and on each NewspaperListHolder bus event.
 */
package app.catalog.search

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.catalog.LatestIssuesRepository
import app.catalog.PublicationSearchViewModel
import app.filter.options.FilterItem
import app.dialog.Resource
import app.catalog2.Issue
import app.subscription.events.NewspaperListHolder
import app.article.share.CatalogHelpers.getConnectionErrorString
import app.rx.RxBus
import app.utils.isLoading
import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.bluelinelabs.conductor.Router

class MultiCatalogSearchVM(
    application: Application,
    private val args: Bundle,
    router: Router
) : AndroidViewModel(application), FilterViewModel {

    companion object {
        private const val initialPage = 0
    }

    @JvmField var lastTitle: String? = null

    private val disposables = CompositeDisposable()

    /**
     * Throws if the "filter" argument is missing or is not a NewspaperFilter.
     */
    private val filter = args.getParcelable<Parcelable>("filter")!! as NewspaperFilter
    private val filterNames = filter.cidList
    /**
     * One title per cid, empty until that catalog's first issue arrives; returned by
     * getExcludedNames.
     */
    private val titles = MutableList(filterNames.size) { "" }
    /**
     * One LiveData per cid at the same index; each stays without a value until its catalog emits.
     */
    private val pageResults = MutableList(filterNames.size) { MutableLiveData<Resource<SearchResult>>() }

    private val noSources = filterNames.isEmpty()

    override fun isFiltered() = true

    private val serviceSource = lazy { filterSearcher.filter.title }

    @JvmField var searchText = ""
    override fun getKey() = searchText

    /**
     * The repository is built with an issue count of 8.
     */
    private val catalogLoader = LatestIssuesRepository(
        issueCount = 8
    )

    private val filterSearcher = PublicationSearchViewModel(true, false, false, false, true, 14)

    private val navigation = MutableLiveData<FilterItem>()
    override fun getState() = navigation

    private val toolbarEvents = MutableLiveData<FilterSource.FilterData>()
    override fun getFilterData() = toolbarEvents

    /**
     * Stops the bus and config subscriptions, cancels publication searches and empties the
     * repository caches.
     */
    override fun onCleared() {
        disposables.clear()
        filterSearcher.cancelAll()

        catalogLoader.clearCaches()
    }

    lateinit var searchResult: LiveData<Resource<SearchResult>>

    init {
        filterSearcher.filter = filter

        disposables.add(RxBus.instance
            .observe(NewspaperListHolder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Bus events that arrive while no default service exists are ignored.
                val activeService = AppContainer.getInstance().syncManager.defaultService ?: return@subscribe

                filterSearcher.filter.service = activeService

                searchCatalogs(filterSearcher.filter.filterKeyword)
            })

        if (!noSources) {
            // Without a default service at construction, no catalog is subscribed and searchResult
            // stays Empty.
            val activeService = AppContainer.getInstance().syncManager.defaultService

            if (activeService != null) {
                val catalogResult = MutableLiveData<Resource<SearchResult>>()
                catalogResult.value = Resource.Empty()

                searchResult = catalogResult

                // Makes sure the combined result is published only once, even though each catalog
                // keeps emitting.
                var sent = false

                val catalogDisposables = CompositeDisposable()

                for (index in filterNames.indices) {
                    val cid = filterNames[index]
                    catalogDisposables.add(catalogLoader.latestIssuesSubject(activeService to cid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { res ->
                            val realResource = if (res is Resource.Failure) {
                                // Failures keep their retryable flag but get the connection error
                                // text.
                                res.copyFailure(getConnectionErrorString(application), res.retryable)
                            } else res

                            val result = realResource.map(realResource.value.let {
                                if (realResource.value != null) {
                                    // Items are built with showTitle false; a Loader item is
                                    // appended while the catalog is still loading.
                                    SearchResult(
                                        filter,
                                        realResource.toHubItems(false) + if (realResource.active) listOf(
                                            HubItemView.Loader()
                                        ) else emptyList(),
                                        emptyList(),
                                        emptyList(),
                                        emptyList(), null, null
                                    )
                                } else null
                            })

                            // Clearing stops every catalog's subscription, so after the first
                            // failure no per-catalog results change and the failure is what
                            // searchResult holds.
                            if (result is Resource.Failure) {
                                catalogDisposables.clear()

                                (getCatalogResult() as MutableLiveData<Resource<SearchResult>>).value = result
                            } else {
                                // Uses the raw emission, so the title is the first issue's title
                                // or an empty string when there are no issues.
                                titles[index] = res.value?.getOrNull(0)?.title ?: ""

                                val curResource = pageResults[index]
                                curResource.value = result

                                // An entry that is still null, Empty or loading keeps this false;
                                // with three cids, all three must be Success.
                                val allLoaded = pageResults.all { it.value is Resource.Success<*> }

                                // Publish the combined result once every catalog has loaded
                                if (!sent && allLoaded) {
                                    // The value published is this catalog's own result, the one
                                    // whose load completed last.
                                    sent = true

                                    (getCatalogResult() as MutableLiveData<Resource<SearchResult>>).value = result
                                }
                            }
                        })
                }
            } else {
                searchResult = MutableLiveData<Resource<SearchResult>>(Resource.Empty())
            }
        } else {
            // Subscribe for search results

            searchResult = filterSearcher.resultState.map { result ->
                result.map(result.value.let {
                    // A null value maps to null. When the constructor's filter has a country, that
                    // country is the only one offered.
                    it?.let { data ->
                        SearchResult(
                            data.filter,
                            data.newspapers.toHubItems(true),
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

        // The first search runs on the main thread only after the config loader finishes on an io
        // thread.
        disposables.add(Completable.fromAction(ClientConfigLoader(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                searchCatalogs(filterSearcher.filter.filterKeyword)
            })
    }

    /**
     * A resource with no value yields an empty list; items are always viewable, and showTitle is
     * decided by the caller.
     */
    private fun Resource<List<Issue>>.toHubItems(
        showTitle: Boolean
    ): List<HubItemView<*>> = (value?.map {
        HubItemView.Publication(
            HubItem.Newspaper(
                it,
                showTitle = showTitle,
                canViewNewspapers = true,
                canViewLatestIssues = true
            )
        )
    } ?: emptyList())

    /**
     * With catalogs, the query is not used. Each cid that is already loading is skipped, an Empty
     * one loads its first page, and any other asks for its remaining issues. Nothing happens
     * without a default service.
     */
    fun searchCatalogs(query: String?) {
        if (noSources) {
            filterSearcher.searchPublications(query)
        } else {
            val activeService = AppContainer.getInstance().syncManager.defaultService
                ?: return

            filterNames.forEach { cid ->
                val source = activeService to cid

                val curIssues = catalogLoader.getLatestIssuesValue(source)

                if (curIssues.isLoading()) return@forEach

                if (curIssues is Resource.Empty) {
                    catalogLoader.loadFirstPage(source, null)
                } else {
                    catalogLoader.maybeLoadAllIssues(source)
                }
            }
        }
    }

    override fun reload() {
        searchCatalogs(filterSearcher.filter.filterKeyword)
    }

    override fun getFilter(): NewspaperFilter {
        return filterSearcher.filter
    }

    /**
     * The argument is treated as a cid and its remaining issues are requested; it does nothing
     * when there are no catalogs or no default service.
     */
    override fun setLanguage(cid: String) {
        if (noSources) return

        val activeService = AppContainer.getInstance().syncManager.defaultService
            ?: return

        val source = activeService to cid
        catalogLoader.maybeLoadAllIssues(source)
    }

    override fun getCatalogResult(): LiveData<Resource<SearchResult>> {
        return searchResult
    }

    override fun getSelectedNames(): List<String> {
        return filterNames
    }

    /**
     * Returns the live titles list, which changes as catalogs load.
     */
    override fun getExcludedNames() = titles

    override fun getSourceResults(): List<MutableLiveData<Resource<SearchResult>>> {
        return pageResults
    }

    override fun getFilterId(): String? {
        return lastTitle
    }
}
