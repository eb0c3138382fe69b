/*
 * Builds the state of a publications hub screen and publishes it through LiveData. Catalog results
 * for the default service come back through onLatestIssuesResult, which builds a PublicationData
 * off the main thread and hands it to HubStateConsumer. onNewspapersLoaded and onNewspaperLoaded
 * then fill in issues and per-title latest issues on the data already held in hubResult. RxBus
 * subscriptions made at construction, plus the open/close screen state, decide when the catalog is
 * fetched again and when a ReloadEvent is posted. hubData and emptyLiveData are views derived from
 * hubResult.
 */
package app.catalog.hub

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.article.share.CatalogHelpers
import app.catalog.CatalogCache
import app.catalog.LatestIssuesRepository
import app.catalog.issues.IssueDatesPresenter
import app.catalog.load.CatalogViewModel
import app.catalog.presenter.BaseLibraryViewModel
import app.catalog2.Issue
import app.collections.viewmodel.CollectionsViewModel
import app.comments.Constants
import app.di.AppContainer
import app.dialog.Resource
import app.rx.RxBus
import app.settings2.AppSettings
import app.subscription.events.NewspaperGroup
import app.subscription.events.NewspaperListHolder
import app.subscription.events.PublicationFavoriteChanged
import app.subscription.events.SectionHeader
import app.subscription.events.ServiceFlagEvent
import app.subscription.events.ServicePairEvent
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.SectionType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import publication.data.PublicationData
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * args may be null, and then hasNoFeedArg is false; hubResult is the single source that hubData,
 * emptyLiveData and newspapers read from.
 */
class HubViewModel(application: Application, val args: Bundle?) : BaseLibraryViewModel(application), HubViewModelContract {


    /**
     * None is the idle state, Opened lasts between onScreenOpened and onScreenClosed, and Closed
     * lasts for the 3 seconds after closing before the state falls back to None.
     */
    enum class ScreenState {
        None, Opened, Closed
    }

    //region fields
    private val appComponent = AppContainer.getInstance().sessionManager
    /**
     * Holds only the subscriptions tied to one open/close cycle; it is cleared on each open and 3
     * seconds after each close, apart from the main disposables.
     */
    private val screenDisposables = CompositeDisposable()

    private var state: ScreenState = ScreenState.None
    @JvmField var query: String? = null
    private var cachedLatestIssue: IssueDatesPresenter? = null
    /**
     * Read once at construction, so later onboarding changes do not switch the filter mode chosen
     * in createNewspaperFilter.
     */
    private var favoritesEnabled: Boolean
        = AppContainer.getInstance().sessionManager.onboardingSettings.hasSubscribedPublications
    private var newspaperStore = CatalogCache()
    /**
     * The capacity comes from the publications_latest_issues_count integer resource.
     */
    @JvmField val latestIssuesCache = LatestIssuesRepository(
        application.resources.getInteger(R.integer.publications_latest_issues_count))

    private var issueDetailsHelper: CollectionsViewModel? = null
    //endregion

    //region properties
    @JvmField val sortOrder = AppContainer.getInstance().sessionManager.oemBuildParams.publicationDetailsSupplementsSort
    @JvmField var isInitialLoad = true

    /**
     * True when the screen was opened with the no_feed argument or the build has no news feed API.
     */
    @JvmField val loadEachNewspaper = hasNoFeedArg
            || (AppContainer.getInstance().sessionManager.oemBuildParams.newsFeedApi == AppSettings.FeedType.None)
    /**
     * True when the first section configured for oem_home is of type All.
     */
    @JvmField val skipNewspaperLoading = PubHubConfiguration.oem_home.items.firstOrNull()?.type == SectionType.All

    @JvmField val hubResult = MutableLiveData<Resource<PublicationData>>()
    private val hubDataLoader = CatalogViewModel(application)

    override val latestIssues = MutableLiveData<Resource<List<String>>>()
    /**
     * Emits true only after the initial load and only for a Success whose issues, latestIssues and
     * newspapers are all empty; the flag is wrapped with Resource.map.
     */
    override val emptyLiveData get() = hubResult.map {
        val isEmpty = !isInitialLoad
                && (it is Resource.Success)
                && it.value.issues.isEmpty()
                && it.value.latestIssues.isEmpty()
                && it.value.newspapers.isEmpty()
        it.map(isEmpty)
    }
    override val issueCountLiveData = MutableLiveData<Int>()

    override fun createNewspaperFilter(service: Service): NewspaperFilter {
        // Falls back to the placeholder string when the label resolves to an empty string.
        var filterTitle = CatalogHelpers.getString(this, R.string.newspaper_details_label)
        if (filterTitle.isEmpty()) {
            filterTitle = CatalogHelpers.getString(this, R.string.newspaper_details_label_placeholder)
        }
        // Branch order matters: the initial load always uses LatestIssueDates even when favorites
        // are enabled, favorites win next, and All is the fallback.
        return when {
            isInitialLoad -> NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates).apply {
                sort = NewspaperFilter.SortType.Date
                this.service = service
                title = filterTitle
                path = service.name
                skipSupplementsSelection = false
            }
            favoritesEnabled -> NewspaperFilter(NewspaperFilter.FilterMode.Favorites).apply {
                // Sorts by date unless the feed API enum's ordinal is 1, in which case it sorts by
                // order.
                sort = if (appComponent.oemBuildParams.newsFeedApi.ordinal != 1) NewspaperFilter.SortType.Date else NewspaperFilter.SortType.Order
                this.service = service
                title = filterTitle
                path = service.name
            }
            else -> NewspaperFilter(NewspaperFilter.FilterMode.All).apply {
                sort = NewspaperFilter.SortType.Order
                this.service = service
                title = filterTitle
                path = service.name
            }
        }
    }
    /**
     * During the initial load with a feed, every state passes through unchanged. Otherwise a
     * Success counts only if at least one list is non-empty. A failure gets the connection error
     * text, and anything else shows as Pending.
     */
    override val hubData get() = hubResult.map {
        if (isInitialLoad && !hasNoFeedArg) {
            return@map it
        }
        if (it is Resource.Success
            && (it.value.issues.isNotEmpty()
                    || it.value.latestIssues.isNotEmpty()
                    || it.value.newspapers.isNotEmpty())) {
            return@map it
        }
        if (AppUtils.isFailure(it)) {
            return@map Resource.Failure(CatalogHelpers.getString(this, R.string.error_connection), true)
        }
        Resource.Pending()
    }
    override val events = MutableLiveData<HubViewModelContract.HubEvent>()

    override val newspapers: List<HubItem.Newspaper>
    get() = hubResult.value?.value?.newspapers ?: emptyList()

    /**
     * Disposes the screen, loader, presenter and bus subscriptions and empties all three caches
     * when the ViewModel is discarded.
     */
    override fun onCleared() {
        screenDisposables.clear()
        hubDataLoader.disposables.clear()
        hubDataLoader.dataSource.clearCache()
        newspaperStore.clearCache()
        latestIssuesCache.clearCaches()
        cachedLatestIssue?.eventSubscriptions?.clear()
        cachedLatestIssue?.loadSubscriptions?.clear()
        disposables.clear()
    }
    //endregion

    //region lifecycle
    init {
        // Starts in Pending, so hubData and emptyLiveData do not report an empty catalog before
        // the first result arrives.
        hubResult.loading()

        disposables.add(RxBus.instance.observe(NewspaperGroup::class.java)
        .observeOn(AndroidSchedulers.mainThread())
            .subscribe { refreshLatestIssues() })

        disposables.add(RxBus.instance.observe(SectionHeader::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { refreshLatestIssues() })

        disposables.add(RxBus.instance.observe(NewspaperListHolder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { refreshLatestIssues() })

        disposables.add(RxBus.instance.observe(ServicePairEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Clears the catalog cache first, so the refresh below fetches again instead of
                // returning the cached filter result.
                newspaperStore.clearCache()
                refreshLatestIssues()
                postReloadEvent()
            })

        disposables.add(RxBus.instance.observe(ServiceFlagEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only marks the state as loading; whatever is currently shown stays in place.
                hubResult.loading()
            })
        disposables.add(RxBus.instance.observe(Constants::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                postReloadEvent()
            })

        disposables.add(RxBus.instance.observe(PublicationFavoriteChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // While the screen is Opened, favorite changes are left to the delayed
                // subscription made in onScreenOpened.
                if (state != ScreenState.Opened) {
                    newspaperStore.clearCache()
                    refreshLatestIssues()
                    postReloadEvent()
                }
            })

        // ServiceStateUpdater runs on the io scheduler, and the first catalog refresh runs on the
        // main thread after it completes.
        disposables.add(Completable.fromAction(ServiceStateUpdater(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshLatestIssues()
            })
        loadLatestIssues()
    }

    override fun onScreenOpened() {
        events.postValue(HubViewModelContract.HubEvent.OpenEvent())
        state = ScreenState.Opened
        // Drops any pending close timer and earlier favorite subscription before subscribing
        // again.
        screenDisposables.clear()
        screenDisposables.add(RxBus.instance.observe(PublicationFavoriteChanged::class.java)
            .delay(1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The change is acted on only if the screen was closed within the 1-second delay.
                // While the screen stays open, the change is applied by onScreenClosed instead.
                if (state == ScreenState.Closed) {
                    newspaperStore.clearCache()
                    refreshLatestIssues()
                    postReloadEvent()
                }
            })
    }

    override fun onScreenClosed() {
        state = ScreenState.Closed
        // After 3 seconds the state returns to None. Clearing screenDisposables then also ends the
        // favorite subscription, and the init-time bus handler takes over again.
        screenDisposables.add(Completable.complete().delay(3L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                state = ScreenState.None
                screenDisposables.clear()
            })
        newspaperStore.clearCache()
        refreshLatestIssues()
        postReloadEvent()
    }

    private fun loadLatestIssues() {
        // Only the publications RSS feed loads the cid list; for other feed types latestIssues
        // keeps whatever it holds.
        if (feedType == AppSettings.FeedType.PublicationsRSSFeed) {
            latestIssues.loading()
            hubDataLoader.loadCids { latestIssues.value = it }
        }
    }

    private fun refreshLatestIssues() {
        // Without a default service nothing is fetched and hubResult keeps its current value.
        val singleTitleCid = AppContainer.getInstance().syncManager.defaultService
        if (singleTitleCid != null) {
            val filter = createNewspaperFilter(singleTitleCid)
            // The callback handles an asynchronous result. A non-null return value is a result
            // that is already available and is handled at once, so the same filter can reach
            // onLatestIssuesResult by either path.
            newspaperStore.getCatalog(
                filter,
                { onLatestIssuesResult(it, filter) }
            )?.also {
                onLatestIssuesResult(it, filter)
            }
        }
    }
    override fun reload() {
        latestIssuesCache.clearCaches()
        refreshLatestIssues()
        postReloadEvent()
        // Resets the loader's cached cids and newspapers to Empty before loadLatestIssues, so the
        // RSS path fetches them again.
        hubDataLoader.cids = Resource.Empty()
        hubDataLoader.newspapers = Resource.Empty()
        loadLatestIssues()
    }
    //endregion


    @Synchronized
    fun onNewspaperLoaded(
        latestIssuesData: Resource<List<Issue>>,
        latestIssuesKey: Pair<Service?, String>)
    {
        // Continues only when the key's service equals the current default service (two nulls also
        // match); results for any other service are ignored.
        when (val currentService = AppContainer.getInstance().syncManager.defaultService) {
            (latestIssuesKey.first as? Any) -> Unit
            else -> return
        }

        // A failure for any single title fails the whole hub state, with an empty message that
        // hubData may replace with the connection error text.
        if (latestIssuesData is Resource.Failure) {
            hubResult.postValue(Resource.Failure("", true))
        }
        if (latestIssuesData is Resource.Success<List<Issue>>) {
            // A latest-issues result that arrives before any hub data exists is treated as a
            // failure.
            val result = hubResult.value?.valueOrNull()
            if (result == null) {
                hubResult.postValue(Resource.Failure("", true))
                return
            }
            // Stores the mapped issues under the key's string, which the check below compares with
            // each newspaper's cid.
            result.latestIssues[latestIssuesKey.second] =
                latestIssuesData.value.map { todayIssue -> HubItem.Newspaper(todayIssue, false) }

            // Success is posted only once every newspaper has an entry. With newspapers A and B, a
            // result for A alone posts nothing, and the later result for B posts the full state.
            var latestHasNonEmptyValuesForAllNewspapers = true
            result.newspapers.forEach { hubItem ->
                val cid = hubItem.newspaper.cid
                val newspaperLatestIssues = result.latestIssues[cid] ?: kotlin.run {
                    latestHasNonEmptyValuesForAllNewspapers = false
                }
                if (newspaperLatestIssues == null) {
                    latestHasNonEmptyValuesForAllNewspapers = false
                }
            }
            if (latestHasNonEmptyValuesForAllNewspapers) {
                hubResult.postValue(Resource.Success(result))
            }
        }
    }

    /**
     * A result with a value always rebuilds the hub state. The presenter, the multiple-issues flag
     * and the collections helper are set up only when the hub has no newspapers yet or is neither
     * loading nor successful.
     */
    fun onLatestIssuesResult(res: Resource<List<Issue>>, filter: NewspaperFilter) {
        val issues = res.value
        if (issues != null) {
            val hasValuesToBeFilled = when {
                hubResult.value?.isLoadingOrSuccess() == true -> {
                    hubResult.value?.value?.newspapers?.isNullOrEmpty() == true
                }
                else -> true
            }

            if (hasValuesToBeFilled) {
                // For example, three issues set hasMultipleIssues to true, while one issue sets it
                // to false.
                hasMultipleIssues.value = issues.size > 1
                val newspaperId = issues.firstOrNull()?.cid
                if (newspaperId != null) {
                    // Replaces the presenter only when the first issue belongs to a different
                    // catalog id, so repeated results for the same title keep one presenter.
                    if (cachedLatestIssue == null || cachedLatestIssue?.catalogId != newspaperId) {
                        cachedLatestIssue = IssueDatesPresenter(newspaperId, latestIssuesCache)
                    }
                }
                // the publisher channel's collections, where the build or its configuration names a channel
                if (feedType != AppSettings.FeedType.PublicationsRSSFeed
                    && appComponent.oemBuildParams.publisherChannel.isNotEmpty()
                    && feedType != AppSettings.FeedType.None) {

                    // Created at most once per ViewModel; it starts a titles request for the
                    // default service when one exists.
                    if (issueDetailsHelper == null) {
                        issueDetailsHelper = CollectionsViewModel(getApplication(), Bundle()).apply {
                            AppContainer.getInstance().syncManager.defaultService?.also { service ->
                                disposables.add(createTitlesRequest(service, null).subscribe())
                            }
                            collectionsState.observeForever(ItemCountObserver<Any>(this@HubViewModel))
                        }
                    }
                }
            }

            // Builds the state with an empty newspapers list, the mapped issues as today's items,
            // and a map holding the same list under the filter's service name.
            val buildState = Callable {
                val currents = issues
                val todayIssues = currents.map { issue ->
                    HubItem.Newspaper(issue, false)
                }
                PublicationData(false, null, filter,
                    emptyList<HubItem.Newspaper>(),
                    todayIssues,
                    HashMap<String, List<HubItem.Newspaper>>().apply {
                        this[filter.service.name] = todayIssues
                    }, 0
                )
            }
            // Built on the computation scheduler and delivered on the main thread; errors from the
            // callable are dropped by the empty consumer.
            disposables.add(Observable.fromCallable(buildState)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (HubStateConsumer<Any>(this@HubViewModel), Functions.emptyConsumer()))

        } else if (res is Resource.Pending) {
            // Keeps the held data but marks it pending, as AppUtils.toPending defines.
            hubResult.postValue(AppUtils.toPending(hubResult.value))
        } else if (res is Resource.Failure) {
            hubResult.postValue(Resource.Failure("", true))
        }
    }
    //region business logic
    override val hasMultipleIssues = MutableLiveData<Boolean>()
    override val isSignedIn get() = appComponent.oemBuildParams.hasPublicationsIAP
    override val hasNoFeedArg get() = args?.getBoolean("no_feed") ?: false
    override val feedType get() = appComponent.oemBuildParams.newsFeedApi

    override val selectedPublication get() = cachedLatestIssue
    //endregion

    fun onNewspapersLoaded(result: Resource<List<Issue>>) {
        // Issues are written into the PublicationData already held by hubResult, so this relies on
        // an earlier state having been posted.
        val currentData = hubResult.value?.value
        val issues = result.value
        if (issues != null) {
            val currentPublications = currentData?.newspapers?.size ?: 0
            val hasMultiplePublications = currentPublications > 1
            if (currentData != null) {
                // For subscribed users it keeps the first issue per cid, but only if that leaves
                // more than one. For example, [A1, A2, B1] becomes [A1, B1], while [A1, A2]
                // collapses to [A1] and so the original list is kept.
                val data = if (AppContainer.getInstance().sessionManager.onboardingSettings.hasSubscribedPublications) {
                    issues
                        .groupBy { item ->
                            item.cid
                        }
                        .map { it.value }
                        .map { it.first() }
                        .takeIf { it.size > 1 } ?: issues
                } else {
                    issues
                }

                currentData.issues = data
                    .map { HubItem.Newspaper(it, !isInitialLoad || hasMultiplePublications) }
            }
        }
        // Posted even when the result carries no value, so Pending and Failure states reach
        // hubResult with the current data attached.
        hubResult.postValue(result.map(currentData))
    }

    private fun postReloadEvent() {
        // The value is posted, so several reload requests made before the main thread runs are
        // delivered as one event.
        events.postValue(HubViewModelContract.HubEvent.ReloadEvent())
    }

}

/** Marks the state as loading; the value it holds stays, so shown content remains while loading. */
private fun <T> MutableLiveData<Resource<T>>.loading() {
    value = value?.copyPending() ?: Resource.Pending()
}

/** A load is running or has finished with a value. */
private fun Resource<*>.isLoadingOrSuccess(): Boolean = this is Resource.Pending || this is Resource.Success
