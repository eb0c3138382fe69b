/*
 * Backs a search screen with a view model that exposes LiveData for article, publication and
 * interest results drawn from a SearchRepository and an optional InterestRepository. Typed text
 * enters through setQueryText, which pushes it into the repository's subjects and starts the
 * publication and interest searches at once. The article query is held in pendingQuery until
 * onStop submits it through applySearchQuery. MediatorLiveData fields recompute derived flags
 * whenever their sources change, and when opened from downloaded publications,
 * mergePublicationResults combines two repository streams so downloaded issues come first.
 * onCleared disposes the subscriptions held here and in the repository and resets the repository's
 * cached results.
 */
package app.catalog.search

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.view.util.AppUtils
import app.dialog.Resource
import app.catalog.search2.PublicationSearch
import app.catalog.model.Interest
import app.issue.layout.Tag
import app.interests.InterestRepository
import app.catalog2.Issue
import app.catalog2.SearchItem
import app.catalog.net.SortOrder
import app.article.share.CatalogHelpers
import app.di.AppContainer
import app.search.SearchArticleParams
import app.search.SearchQuery
import app.search.SearchTerm
import app.catalog.ArticleSearchMoreConsumer
import app.catalog.ArticleSearchErrorConsumer
import app.catalog.ErrorFlagConsumer
import app.catalog.SuccessAction
import app.catalog.ListLoadErrorConsumer
import app.catalog.ListPrependSuccessConsumer
import app.catalog.ItemListSuccessConsumer
import app.catalog.ListStateErrorConsumer
import app.catalog.PublicationsErrorConsumer
import app.mobile.main.client.search.data.PublicationsPageMapper
import app.catalog.PublicationsResultConsumer
import app.catalog.SearchRepository
import app.catalog.ServerErrorHandler
import app.hub.adapters.SearchPagerAdapter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import com.evsanor.elpaisandroid.R

/**
 * Many contract members are plain getters that return one of the fields below under another name,
 * so the screen reads the same LiveData through several names.
 */
class SearchViewModel(application: Application, val arguments: Bundle, val repository: SearchRepository, val interestSearchEnabled: Boolean) : AndroidViewModel(application),
    SearchViewModelContract {
    val contentMode = MutableLiveData<SearchPagerAdapter.SearchSection>()
    val contentModeChanges = MutableLiveData<SearchPagerAdapter.SearchSection>()
    override var loadingState  = MediatorLiveData<Boolean>()
    var articleItems: MutableLiveData<Resource<List<SearchItem>>> = MutableLiveData()
    var interestsResult  = MutableLiveData<Resource<List<SearchTerm>>>()
    /**
     * Used as the history limit in loadArticles; unrelated to the article page size.
     */
    val pageSize = 10
    val searchListState =  MediatorLiveData<Resource<List<SearchItem>>>()
    val fullSearchEnabled =  true
    val filtersVisible =  MutableLiveData<Boolean>()
    @JvmField val interestsSearchResult  = MutableLiveData<Resource<List<Interest>>>()
    override val homeFeedSection = MutableLiveData<HomeFeedSection>()
    val errorMessage  = MutableLiveData<String>()
    val newspaperResults: MutableList<Issue> = mutableListOf()
    val searchingState  = MediatorLiveData<Boolean>()
    val hasQuery  = MutableLiveData<Boolean>()
    val queryChanged = MutableLiveData<Boolean>()
    val articlesLoading  = MediatorLiveData<Resource<Boolean>>()
    val publicationsLoading  = MediatorLiveData<Resource<Boolean>>()
    val publicationsSearchResult : LiveData<Resource<PublicationsSearchResult>>
    val interestsLoading  = MediatorLiveData<Resource<Boolean>>()
    /**
     * Read once at construction and exposed as count.
     */
    val maxInterests = repository.pageSize
    /**
     * Page size given to SearchArticleParams in applySearchQuery and reused by loadMoreArticles
     * through the stored params.
     */
    val resultsPerPage = 72
    val articlesSearchResult : LiveData<Resource<ArticlesSearchResult>>
    val interestsSearchStatus : LiveData<Resource<Boolean>>
    /**
     * Only applyQuery writes it; cid reads the repository's copy instead.
     */
    override var query = ""
        private set
    /**
     * Written by setQueryText, then consumed and cleared by onStop; resetSearch also clears it.
     */
    var pendingQuery = ""
    // Thumbnail URL base from the client config, loaded by SearchQueryAction.
    @JvmField var thumbnailUrl = ""
    val disposables = CompositeDisposable()
    val interestsDisposables = CompositeDisposable()
    /**
     * Emptied on every new non-empty query and in resetSearch, so saved positions never carry over
     * to a different search.
     */
    val savedStates = mutableMapOf<String, Parcelable?>()
    /**
     * Defaults to false when the key is absent; it decides both the publication source below and
     * the downloaded-first filter in setQueryText.
     */
    val openedFromDownloaded: Boolean = arguments.getBoolean("opened_from_downloaded", false)
    var interestsService: InterestRepository? = null
    init {
        // Starting from Empty rather than null lets publishItems and loadArticles pass the current
        // value to AppUtils.toPending.
        articleItems.value = Resource.Empty()
        interestsResult.value = Resource.Empty()
        articlesSearchResult = repository.articlesSearchLiveData
        // When opened from downloaded, either repository stream firing triggers a full re-merge;
        // otherwise the repository's stream is exposed unchanged.
        publicationsSearchResult = if (openedFromDownloaded) {
            MediatorLiveData<Resource<PublicationsSearchResult>>().apply {
                addSource(repository.publicationsLiveData, SearchSourceObserver(0, this, this@SearchViewModel))
                addSource(repository.publicationsMediator, SearchSourceObserver(1, this, this@SearchViewModel))
            }
        } else {
            repository.publicationsLiveData
        }

        // articleResults and publicationResults are getters over articlesSearchResult and
        // publicationsSearchResult, so those two must be assigned above before being added here.
        // The casts let the differently typed streams share one observer type, and each mediator
        // passes SearchStateObserver its own index.
        listOf(articleResults, publicationResults, interestsSearchResult).forEach {
            searchingState.addSource(it as LiveData<Resource<Any>>, SearchStateObserver(0, this))
        }
        listOf(articleResults, publicationResults).forEach {
            val source = it as LiveData<Resource<Any>>
            articlesLoading.addSource(source, SearchStateObserver(1, this))
            publicationsLoading.addSource(source, SearchStateObserver(2, this))
        }
        listOf(articleResults, publicationResults, interestsSearchResult).forEach {
            interestsLoading.addSource(it as LiveData<Resource<Any>>, SearchStateObserver(3, this))
        }
        // The map only runs while interestsSearchStatus has an active observer.
        interestsSearchStatus = Transformations.map(interestsSearchResult) { SearchStateMapper<Any, Any>(this).apply(it) as Resource<Boolean> }
        // loadingState is recomputed when query presence, the selected section or the article
        // results change.
        listOf(hasQuery, contentMode, articleResults).forEach {
            loadingState.addSource(it as LiveData<Any>, SearchStartedObserver<Any>(loadingState, this, it))
        }
        // interestsService stays null when the feature is off or no default service exists, and
        // then searchInterests and onStart do nothing.
        if (interestSearchEnabled) {
            val service: Service? = AppContainer.getInstance().syncManager.defaultService
            if (service != null) {
                interestsService = InterestRepository(service)
            }
        }
        if (fullSearchEnabled) {
            // Both sources rebuild the whole list, because buildArticleTabs reads the latest value
            // of each.
            searchListState.addSource(interestsResult) {
                searchListState.value = buildArticleTabs()
            }
            searchListState.addSource(repository.articlesLiveData) {
                searchListState.value = buildArticleTabs()
            }
           loadArticles()  // Ensure that "loadArticles()" is called when "fullSearchEnabled" is "true"
        } else {
            articleItems.value = Resource.Pending()
            val repo = repository
            val completion = ResultForwarder(this)
            val suggestions = repo.articleResults
            // A load starts only when nothing is in flight and nothing is cached; marking the
            // result pending first stops a second instance from starting another.
            if (suggestions !is Resource.Pending) {
                if (suggestions is Resource.Empty) {
                    val service: Service? = AppContainer.getInstance().syncManager.defaultService
                    if (service != null) {
                        repo.articleResults = repo.articleResults.copyPending()
                        // Built-in sample suggestions
                        val element = JsonParser.parseString("[{\"name\": \"Jordan Example\"},{\"name\": \"Casey Sample\"},{\t\"name\": \"Daily Example Gazette\"},{\"name\": \"Example City Herald\"},{\"name\": \"Robin Placeholder\"},{\"name\": \"Taylor Demo\"},{\"name\": \"Poker\"}]")
                        // Each JSON object becomes one TrendingItem in array order.
                        val list = element.asJsonArray.map { SearchItem.TrendingItem(it.asJsonObject) }
                        repo.searchSubscriptions.add(
                            Single.fromObservable(Observable.just(list))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    ListPrependSuccessConsumer(repo, completion),
                                    ListLoadErrorConsumer(repo, completion)
                                )
                        )
                    }
                }
            }
            // Publishes whatever the repository holds, pending or not.
            repo.articleResults?.let { publishItems(it) }
        }
        // SearchQueryAction runs on the computation scheduler; NoOpAction ignores completion, and
        // keeping the disposable lets onCleared cancel it.
        disposables.add(Completable.fromAction(SearchQueryAction(this))
            .subscribeOn(
                Schedulers.computation()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(NoOpAction))
    }

    /**
     * Puts downloaded publications first, followed by the remaining search results.
     */
    fun mergePublicationResults(): Resource<PublicationsSearchResult> {
        // Both values are read fresh on each call, so the result never depends on which source
        // fired.
        val downloaded = repository.publicationsMediator.value
        val all = repository.publicationsLiveData.value
        // When both sides failed, the downloaded side's failure is returned as is.
        if (downloaded != null && AppUtils.isFailure(downloaded) && all != null && AppUtils.isFailure(all)) {
            return downloaded
        }
        // Merging needs both sides settled; a failed side still contributes whatever value it
        // carries. Example: downloaded [A, B] and all [B, C, D] give [A, B, C, D].
        return if ((downloaded != null && (AppUtils.isSuccess(downloaded) || AppUtils.isFailure(downloaded)))
            && (all != null && (AppUtils.isSuccess(all) || AppUtils.isFailure(all)))) {
            // newspaperResults is refilled on every merge, so it holds only the downloaded issues
            // of the latest call.
            newspaperResults.clear()
            downloaded.value?.newspapers?.value?.let {
                newspaperResults.addAll(it)
            }
            val others: List<Issue> = all.value?.newspapers?.value ?: emptyList()
            // Removing issues already taken from the downloaded side relies on Issue equality, so
            // each appears once.
            val merged = others.filter { !newspaperResults.contains(it) }.toMutableList()
            merged.addAll(0, newspaperResults)
            // Filter, countries, categories, languages, regions and the active flag come only from
            // the full result.
            val filter = all.value?.filter ?: AppUtils.defaultFilter()
            val newspapers = Resource.Success<List<Issue>>(merged)
            val countries = all.value?.countries ?: emptyList()
            val categories = all.value?.categories ?: emptyList()
            val languages = all.value?.languages ?: emptyList()
            val regions: RegionsInfo? = all.value?.regions
            val customCategories = all.value?.customCategories
            Resource.Success(
                PublicationsSearchResult(filter, newspapers, countries, categories, languages, regions, customCategories),
                all.active
            )
        } else if (downloaded != null && downloaded !is Resource.Empty || all != null && all !is Resource.Empty) {
            Resource.Pending()
        } else {
            Resource.Empty()
        }
    }

    /**
     * The outcome follows the search-term result: Success builds the list, Failure copies its
     * message and retry flag, anything else gives Pending. Trending items count only when their
     * result is Success. Example on a phone with 10 terms and 3 trending: LoadingItem, 4
     * suggestions, EmptyItem, 3 trending, 9 items in all.
     */
    fun buildArticleTabs(): Resource<List<SearchItem>> {
        val terms = interestsResult.value
        val trending = repository.articlesLiveData.value
        return if (terms is Resource.Success) {
            val hasTrending = trending is Resource.Success && trending.value.isNotEmpty()
            // Tablets show 8 entries per group, phones 4.
            val maxItems = if (AppUtils.isTablet()) 4 * 2 else 4
            val items = ArrayList<SearchItem>()
            if (terms.value.isNotEmpty()) {
                items.add(SearchItem.LoadingItem)
                if (hasTrending) {
                    // Terms are capped only when a trending group follows; otherwise all of them
                    // show.
                    items.addAll(terms.value.take(maxItems).map { SearchItem.StorySuggestionItem(it.text) })
                } else {
                    items.addAll(terms.value.map { SearchItem.StorySuggestionItem(it.text) })
                }
            }
            if (trending is Resource.Success) {
                if (trending.value.isNotEmpty()) {
                    items.add(SearchItem.EmptyItem())
                    items.addAll(trending.value.take(maxItems).map { SearchItem.TrendingItem(it.value) })
                }
            }
            Resource.Success(items)
        } else if (terms is Resource.Failure) {
            Resource.Failure(terms.message, retryable = terms.retryable)
        } else {
            Resource.Pending()
        }
    }

    fun loadArticles() {
        // The pending value is derived from the current one, so a list already shown can stay
        // visible while reloading.
        interestsResult.value = AppUtils.toPending(interestsResult.value)
        val repo = repository
        val limit = pageSize
        // A non-null list wins over the status, so a Pending that still carries a list is
        // published as Success.
        val completion = { res: Resource<List<SearchTerm>> ->
            val list = res.value
            if (list != null) {
                interestsResult.value = Resource.Success(list)
            } else if (res is Resource.Pending) {
                interestsResult.value = AppUtils.toPending(interestsResult.value)
            } else if (res is Resource.Failure) {
                interestsResult.value = Resource.Failure("", retryable = true)
            }
        }
        repo.publicationResults = repo.publicationResults.copyPending()
        // The history is read with an empty prefix, up to pageSize entries; after three retries an
        // error becomes an empty list.
        repo.searchSubscriptions.add(
            AppUtils.loadSearchHistory("", repo.searchHistory, limit)
                .retry(3)
                .onErrorReturnItem(emptyList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ItemListSuccessConsumer<Any>(repo, completion), ListStateErrorConsumer<Any>(repo))
        )
    }

    fun applySearchQuery(params: SearchQuery) {
        // The params are stored before being emitted, so loadMoreArticles and applyFilter can
        // reuse exactly what was last searched.
        SearchArticleParams(params, resultsPerPage, "search").let {
            repository.searchArticleParams = it
            repository.searchParamsSubject.onNext(it)
        }
    }

    override val newspapers
        get() = articleItems

    override val isSearching
        get() = searchingState

    override val recentNewspapers
        get() = searchListState

    override val hasFavorites get() = interestSearchEnabled

    override fun applyFilter(sorting: SortOrder) {
        repository.run {
            // An unchanged sort order triggers no new search.
            if (sorting != this.sorting) {
                this.sorting = sorting
                // Search again with new sorting; the params are lateinit and may not be set yet
                runCatching { searchArticleParams }.getOrNull()?.let {
                    searchParamsSubject.onNext(it)
                }
            }
        }
    }

    override val progressState
        get() = queryChanged

    override val deleteResult
        get() = articlesLoading

    override fun refreshData() {
        val repo = repository
        // On success the history list is reloaded; on failure a network error string is posted to
        // errorMessage, which headerTitle exposes.
        val completion = { success: Boolean ->
            if (success) {
                loadArticles()
            } else {
                errorMessage.postValue(
                    AppContainer.getInstance().appContext.getString(R.string.error_network_error)
                )
            }
        }
        repo.searchSubscriptions.add(
            AppUtils.clearSearchHistory(repo.searchHistory)
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SuccessAction(completion), ErrorFlagConsumer<Any>(completion))
        )
    }

    override val saveResult
        get() = interestsLoading

    override val filtersVisibility
        get() = filtersVisible

    // Results show once a query has been entered; without one the suggestions show.
    override val emptyState: LiveData<Boolean>
        get() = hasQuery

    override val visibleState = MutableLiveData<Boolean>()

    override val articlesSorting: SortOrder
        get() = repository.sorting

    override val publicationsSorting: PublicationSearch.SortOrder
        get() = repository.searchState.sorting

    override fun loadMoreArticles() {
        val repo = repository
        // Paging starts only when no request is in flight and the current result already has
        // items.
        if (repo.articlesSearchLiveData.value !is Resource.Pending) {
            val items = repo.articlesSearchLiveData.value?.value?.items
            if (items != null && items.isNotEmpty()) {
                // The pending copy keeps the loaded items and marks the result active, so the list
                // stays on screen while the next page loads.
                val pending = repo.articlesSearchLiveData.value!!.copyPending(active = true)
                repo.articlesSearchLiveData.value = pending
                val params = repo.searchArticleParams
                repo.pageSubscriptions.add(
                    repo.searchArticles(params.params, params.pageSize, repo.pageCount, repo.sorting)
                        .subscribe(ArticleSearchMoreConsumer<Any>(repo, pending, items), ArticleSearchErrorConsumer<Any>(repo, pending))
                )
            }
        }
    }

    override fun onCleared() {
        val repo = repository
        // Repository-held subscriptions are cleared first, because the repository can outlive this
        // view model.
        repo.searchSubscriptions.clear()
        val search = repo.searchState
        val disposable = search.pendingSearch
        // Nulling pendingSearch after disposing it means a later check sees no search in flight.
        if (disposable != null) {
            disposable.dispose()
            search.pendingSearch = null
        }
        search.cancelRequests()
        repo.filterState.cancelAll()
        repo.pageSubscriptions.clear()
        // Resetting the cached results to Empty lets a later instance start a fresh load.
        repo.articleResults = Resource.Empty()
        repo.publicationResults = Resource.Empty()
        disposables.clear()
        interestsDisposables.clear()
    }

    override fun onStart() {
        // A refresh runs only when a result already exists and is not loading.
        if (interestsSearchResult.value != null && interestsSearchResult.value !is Resource.Pending) {
            val service = interestsService
            if (service != null) {
                // The loaded list is kept so InterestsUpdater can build on it; the pending copy
                // marks the result active.
                val loaded = interestsSearchResult.value!!.value
                interestsSearchResult.value = interestsSearchResult.value!!.copyPending(active = true)
                interestsDisposables.add(
                    service.searchInterests()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retry(3)
                        .subscribe(
                            InterestsUpdater<Any>(loaded, service, this),
                            ErrorStateConsumer<Any>(this)
                        )
                )
            }
        }
    }

    override fun onStop() {
        // The article search held back during typing is submitted when the screen stops.
        if (pendingQuery.isNotEmpty()) {
            applySearchQuery(SearchQuery(pendingQuery, "Articles"))
            pendingQuery = ""
        }
    }

    override val searchResult
        get() = publicationsLoading

    fun resetSearch() {
        // Order matters: the query is cleared before the empty article params are emitted and the
        // repository's search state is reset.
        applyQuery("", false)
        if (interestSearchEnabled) {
            searchInterests("")
        }
        pendingQuery = ""
        applySearchQuery(SearchQuery("", "Articles"))
        val repo = repository
        repo.searchState.resetSearch()
        // The article LiveData are emptied directly so the old results disappear at once.
        repo.articlesSearchLiveData.value = Resource.Empty()
        repo.articlesLiveData.value = Resource.Empty()
        savedStates.clear()
    }

    fun searchInterests(query: String) {
        val service = interestsService
        if (service != null) {
            // Clearing earlier subscriptions cancels any request not yet answered, so only the
            // latest query can post a result.
            interestsDisposables.clear()
            interestsSearchResult.value = Resource.Pending()
            service.newInterests.clear()
            // Paging state is reset so results start from the first page.
            service.searchOffset = 0
            service.searchQuery = ""
            service.searchQuery = query
            // The 300 ms delay before subscribing acts as a debounce: if "a" is followed within
            // 300 ms by "ab", the request for "a" is disposed before it is ever sent.
            interestsDisposables.add(
                service.searchInterests()
                    .delaySubscription(
                        300,
                        TimeUnit.MILLISECONDS
                    )
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .retry(
                        3
                    ).subscribe(
                        InterestSelectionConsumer(
                            service,
                            this,
                            query
                        )
                    ) { t: Throwable ->
                        t.printStackTrace()
                        // After three retries the error is logged and a retryable Failure with the
                        // server-contact message is shown.
                        interestsSearchResult.value =
                            Resource.Failure(
                                CatalogHelpers.getString(
                                    this,
                                    R.string.error_contacting_server
                                )
                                , retryable = true
                            )
                    }
            )
        }
    }

    override fun isOnline() = fullSearchEnabled

    fun applyQuery(query: String, showDownloadedPublicationFirst: Boolean) {
        // the results' adapters compare the article results with this query
        this.query = query
        // The repository's query is updated too, so cid reflects it.
        repository.apply {
            this.query = query
            // Downloaded mode restricts the publication filter to downloaded titles sorted by
            // title and searches them with the same query.
            if (showDownloadedPublicationFirst) {
                filterState.setFilter(
                    NewspaperFilter(
                        NewspaperFilter.FilterMode.Downloaded,
                        AppContainer.getInstance().appContext.getString(R.string.downloaded),
                        NewspaperFilter.SortType.Title
                    )
                )
                filterState.searchPublications(query)
            }
            searchState.apply {
                // The publication search always runs with the current sort order from searchState.
                queryProcessor.onNext(
                    PublicationsSearchQuery(query, sorting)
                )
            }
        }
    }

    fun publishItems(res: Resource<List<SearchItem>>) {
        val list = res.value
        // Same mapping as in loadArticles: a non-null list wins over the status, and a Failure
        // loses its message.
        if (list != null) {
            articleItems.value = Resource.Success(list)
        } else if (res is Resource.Pending) {
            articleItems.value = AppUtils.toPending(articleItems.value)
        } else if (res is Resource.Failure) {
            articleItems.value = Resource.Failure("", retryable = true)
        }
    }

    override val cid: String get() = repository.query

    override val errorState: LiveData<SearchPagerAdapter.SearchSection>
        get() = contentModeChanges

    override val searchingStateLiveData: LiveData<Boolean>
        get() = loadingState

    override fun setQueryText(text: String) {
        // querySubject receives every text, including the empty one.
        repository.querySubject.onNext(text)
        var hasQuery = false
        if (text.isNotEmpty()) {
            // Publications and interests are searched at once; the article params are reset to an
            // empty query and the real text waits in pendingQuery.
            applyQuery(text, openedFromDownloaded)
            if (interestSearchEnabled) {
                searchInterests(text)
            }
            applySearchQuery(SearchQuery("", "Articles"))
            // Article search is submitted later with the pending query
            pendingQuery = text
            // Re-posting the current section tells observers of errorState that the query changed
            // within it.
            contentModeChanges.postValue(contentMode.value)
            savedStates.clear()
            hasQuery = true
        } else {
            // Clean up
            resetSearch()
            if (fullSearchEnabled) {
                loadArticles()
            }
        }
        // postValue delivers these later on the main thread, after the values set directly above.
        this.hasQuery.postValue(hasQuery)
        queryChanged.postValue(hasQuery)

    }

    override fun interestsStatus() = interestsSearchStatus

    override fun selectedIds(): List<String> = repository.queryTokens

    override fun reload() {
        val search = repository.searchState
        // Loading the next page of publications requires that none is in flight and that the
        // current result is active and non-empty.
        if (search.result.value !is Resource.Pending) {
            val result = search.result.value?.value?.newspapers?.value
            val current = search.result.value
            if (current != null && current.active && result != null && result.isNotEmpty()) {
                val pending = search.result.value!!.copyPending(active = true)
                search.result.value = pending
                val api = search.catalogSource
                val service = search.currentFilter.services[0]
                val query = search.currentFilter.filterKeyword
                // The count already loaded (result.size) is passed with the first service of the
                // current filter, and PublicationsPageMapper combines the new page with the loaded
                // list. Keeping the disposable in pendingSearch lets onCleared cancel it.
                search.pendingSearch = api.searchPublications(service, query ?: "", result.size, search.sorting)
                    .retry(3)
                    .map(PublicationsPageMapper(search, result))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        PublicationsResultConsumer(search, pending, result),
                        PublicationsErrorConsumer(search, pending)
                    )
            }
        }
    }

    override val savedState: MutableMap<String, Parcelable?> get() = savedStates

    override val headerTitle
        get() = errorMessage

    override val articleResults: LiveData<Resource<ArticlesSearchResult>>
        get() = articlesSearchResult

    override fun selectArticle(interest: Interest) {
        // Posting a HomeFeedSection built from the interest's id and name lets the screen open
        // that interest's feed.
        homeFeedSection.postValue(HomeFeedSection(Tag(interest.id, interest.name, 0.0)))

    }
    override val hubItems: LiveData<Resource<List<Interest>>>
        get() = interestsSearchResult

    override val selectedFilterState
        get() = contentMode

    override fun isArticlesSection(): Boolean {
        return contentMode.value == SearchPagerAdapter.SearchSection.Articles
    }

    override fun selectPublication(sorting: PublicationSearch.SortOrder) {
        val search = repository.searchState
        // With a keyword the publication search runs again with the new order; with none the order
        // is only stored for the next search.
        if (sorting != search.sorting) {
            val query = search.currentFilter.filterKeyword ?: ""
            if (query.isNotEmpty()) {
                repository.searchState.queryProcessor.onNext(
                    PublicationsSearchQuery(query, sorting)
                )
            } else {
                repository.searchState.sorting = sorting
            }
        }
    }

    override val publicationResults: LiveData<Resource<PublicationsSearchResult>>
        get() = publicationsSearchResult

    override fun dismissDialog() {
        resetSearch()
    }

    override val count: Int
        get() = maxInterests
}

/**
 * The completion of the SearchQueryAction work in init needs no follow-up.
 */
object NoOpAction : Action {
    override fun run() {

    }
}

/**
 * Receives each page of interests found by searchInterests.
 */
class InterestSelectionConsumer(
    private val repository: InterestRepository,
    private val owner: SearchViewModel,
    query: String
) : Consumer<List<Interest>> {

    override fun accept(interests: List<Interest>) {
        val result = owner.interestsSearchResult
        result.value!!
        // hasMore is true once a page reaches repository.maxInterests; with a maximum of 20, a
        // page of 20 gives true and a page of 12 gives false.
        val hasMore = interests.size >= repository.maxInterests
        result.value = Resource.Success(interests, hasMore)
    }
}

/**
 * Recomputes the merged publications result whenever one of its sources changes.
 */
class SearchSourceObserver<T>(
    private val kind: Int,
    private val target: MediatorLiveData<Resource<PublicationsSearchResult>>,
    private val owner: SearchViewModel
) : Observer<Resource<T>?> {
    /**
     * The emitted value is ignored; both repository streams are read again through
     * mergePublicationResults.
     */
    override fun onChanged(value: Resource<T>?) {
        when (kind) {
            0 -> target.value = owner.mergePublicationResults()
            1 -> target.value = owner.mergePublicationResults()
            else -> throw NullPointerException()
        }
    }
}
