/*
 * Builds the row list for a publications hub screen from a configured list of section types, and
 * republishes it whenever a bus event, a hotspot status change or a finished cache load asks for a
 * rebuild. buildSections walks the configured sections in order. Each branch reads a cache that
 * starts loading on first access and calls buildSections again when the load completes, so the hub
 * is rebuilt in stages until the data arrives. The outcome is published to _sections as Pending,
 * Failure or Success, with a banner and ads inserted into the successful list. loadCategories runs
 * off the main thread to fill countries, languages, filters and the subscription flag, and posts
 * them as filter data. scrollToTop refreshes every service and drives the isRefreshing spinner.
 * onCleared releases every subscription and cache.
 */
package app.catalog.search

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.FeaturedContent
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.Mode
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.SectionType
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import app.gallery.BaseReaderActivity
import app.books.genres.BookBrowseViewModel
import app.books.genres.BookGenresViewModel
import app.catalog.CatalogCache
import app.catalog.CatalogStateHolder
import app.catalog.FeaturedContentStore
import app.catalog.LatestIssuesRepository
import app.catalog.hub.HubViewModelContract.HubEvent
import app.dialog.Resource
import app.ads.Placement
import app.ads.Position
import app.ads.AdRequest as BannerAd
import app.catalog2.Country
import app.catalog2.Issue
import app.catalog2.Language
import app.core.events.ConfigurationEvent
import app.subscription.events.DismissEvent
import app.core.events.ItemEvent
import app.subscription.events.LogoutEvent
import app.core.events.SectionEvent
import app.subscription.events.ServiceEvent
import app.subscription.events.ServiceFlagEvent
import app.subscription.events.SyncEvent
import app.subscription.events.TrialEligibilityEvent
import j.a.a.a.o1.hotspot.HotspotManager
import j.a.a.a.o1.hotspot.HotspotStatus
import app.logging.LogRouter
import app.nav.Navigator
import app.catalog.net.ResourceConfig
import app.di.AppContainer
import app.filter.options.FilterItem
import localstore.ui.PublicationKey
import localstore.ui.PublicationCache
import app.fensator.TrialHandle
import app.rx.RxBus
import app.view.util.AppUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Implements the hub contract for the screen. booksViewModel is exposed as detailsModel, and
 * scrollToTop re-posts it with an empty search query when books are enabled.
 */
class PublicationsHubViewModel(application: Application, @JvmField val booksViewModel: BookBrowseViewModel) :
    AndroidViewModel(application), PublicationsHubContract, LiveStateProvider {

    /**
     * Holds the last featured row that was built. It survives rebuilds while the featured catalog
     * has no items and has not failed, so the row stays on screen during a reload. It is set to
     * null only when that load fails.
     */
    private var featuredPublications: HubItemView.FeaturedPublications? = null
    /**
     * Set to true by loadCategories when any synced service is subscribed or the hotzone is
     * active. Nothing in this class sets it back to false. It is passed to getFilters.
     */
    private var hasSubscriptions = false
    @JvmField var currentTitle: String? = null
    private var isLoading = false

    /**
     * Starts as Empty and becomes Success only when getFilters returns a non-empty list. The
     * Filters section reports itself pending through AppUtils.isPending on this value.
     */
    private var filtersState: Resource<List<PublicationKey>> = Resource.Empty()
    /**
     * Cleared and refilled on each loadCategories, then handed to FilterData together with
     * languages.
     */
    private val countries: MutableList<Country> = ArrayList()
    private val languages: MutableList<Language> = ArrayList()

    /**
     * Every cache below accepts a callback, and buildSections passes itself as that callback, so a
     * completed load triggers another build.
     */
    private val categoryCache = CatalogStateHolder()
    private val sectionCache = CatalogCache()
    private val featuredCache = FeaturedContentStore()
    /**
     * The per-request issue count comes from the publications_latest_issues_count integer
     * resource.
     */
    private val latestIssuesCache = LatestIssuesRepository(
        application.resources.getInteger(R.integer.publications_latest_issues_count)
    )

    /**
     * The lazy delegate looks up the container's library repository only when loadCategories first
     * needs it.
     */
    private val newspaperProvider by lazy { AppContainer.getInstance().libraryRepository }

    /**
     * Collects the bus subscriptions, the initial category load, the refresh chain, document opens
     * and the hotspot subscription, so onCleared can dispose them all at once.
     */
    private val disposables = CompositeDisposable()

    private val _event: MutableLiveData<HubEvent> = MutableLiveData()
    private val _categoriesState: MutableLiveData<FilterSource.FilterData> = MutableLiveData()
    /**
     * buildSections assigns this with .value, which LiveData allows only on the main thread. For
     * that reason, rebuilds from events and the hotspot are routed through main-thread observers
     * or AppUtils.getHandler().
     */
    @JvmField val _sections: MutableLiveData<Resource<List<HubItemView<*>>>> = MutableLiveData()
    private val _hasNext: MutableLiveData<Boolean> = MutableLiveData()
    private val _refreshFlag: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Reset to null at the start of every buildSections. addBannerSection reads it and treats null
     * as false.
     */
    override val shouldRequestPermissionForGiftBanner: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Status changes are not handled on the callback's own thread. Each change posts a full
     * rebuild through AppUtils.getHandler().
     */
    private val hotspotObserver = object : HotspotManager.StatusConsumer {
        override fun accept(status: HotspotStatus) {
            AppUtils.getHandler().post { buildSections() }
        }
    }

    private val analytics = AppContainer.getInstance().preferencesStore

    /**
     * Backs isRefreshing. It is true while a scrollToTop refresh runs and blocks a second refresh
     * from starting.
     */
    private val loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Read once at construction. Each newspaper item and row built by this instance uses this
     * value, so a later change to the setting does not reach an existing view model.
     */
    private val showPublicationDates: Boolean =
        AppContainer.getInstance().sessionManager.catalogSettings.showPublicationDates

    init {
        // Marks the sections as loading before the first build, so observers see Pending rather
        // than no value.
        _sections.value = Resource.Pending()

        // ServiceEvent is the only event that reloads categories (in doOnNext) before the rebuild
        // is moved to the main thread.
        disposables.add(
            RxBus.instance.observe(ServiceEvent::class.java)
                .subscribeOn(Schedulers.io())
                .doOnNext { loadCategories() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRetry() }
        )
        // SectionEvent, ItemEvent, ServiceFlagEvent, TrialEligibilityEvent, LogoutEvent,
        // DismissEvent, SyncEvent and ConfigurationEvent only rebuild. Each one moves to the main
        // thread, and onRetry still posts the build through the handler.
        disposables.add(
            RxBus.instance.observe(SectionEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { onRetry() }
        )
        disposables.add(
            RxBus.instance.observe(ItemEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { onRetry() }
        )
        disposables.add(
            RxBus.instance.observe(ServiceFlagEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRetry() }
        )
        disposables.add(
            RxBus.instance.observe(TrialEligibilityEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRetry() }
        )

        // Initial category load happens off the main thread, then the hub is rebuilt.
        disposables.add(
            Completable.fromAction { loadCategories() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRetry() }
        )

        disposables.add(
            RxBus.instance.observe(LogoutEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { onRetry() }
        )
        disposables.add(
            RxBus.instance.observe(DismissEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { onRetry() }
        )
        disposables.add(
            RxBus.instance.observe(SyncEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { onRetry() }
        )
        disposables.add(
            RxBus.instance.observe(ConfigurationEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRetry() }
        )

        // The hotspot subscription's disposable goes into the same composite, so status callbacks
        // stop in onCleared.
        disposables.add(AppContainer.getInstance().documentStore.subscribeToStatus(hotspotObserver))
    }

    /**
     * Blocks on the category cache and on repository reads, so callers run it on an io scheduler.
     * The steps run in this order: categories load, the filter is built, countries and languages
     * are reloaded, the subscription flag is set, the filter list is fetched, and the result is
     * posted. Because it uses postValue, it can finish on any thread.
     */
    fun loadCategories() {
        LogRouter.broadcast.debug("PublicationsHubVM", "loadCategories 1")
        categoryCache.loadBlocking()
        LogRouter.broadcast.debug("PublicationsHubVM", "loadCategories 2")
        // The default filter is scoped to the default service only when that service is offline.
        // An online or missing service leaves the filter unscoped.
        val filter = AppUtils.createDefaultFilter()
        val service = getService()
        if (service != null && service.offlineMode) {
            filter.service = service
        }
        LogRouter.broadcast.debug("PublicationsHubVM", "loadCategories 3")
        countries.clear()
        countries.addAll(newspaperProvider.getCountries(filter))
        languages.clear()
        languages.addAll(newspaperProvider.getLanguages(filter))
        LogRouter.broadcast.debug("PublicationsHubVM", "loadCategories 4")
        for (linkedService in AppContainer.getInstance().syncManager.allServices) {
            // The service's account state tells whether it subscribes. The loop stops at the first
            // subscriber found.
            if (AppContainer.getInstance().billingClient.isSubscribed(linkedService)) {
                hasSubscriptions = true
                break
            }
        }
        LogRouter.broadcast.debug("PublicationsHubVM", "loadCategories 5")
        // An active hotzone counts as a subscription when choosing filters, even if no service is
        // subscribed.
        if (isHotzoneActive()) {
            hasSubscriptions = true
        }
        LogRouter.broadcast.debug("PublicationsHubVM", "loadCategories 6")
        val filters = PublicationCache.getInstance().getFilters(filter, hasSubscriptions)
        LogRouter.broadcast.debug("PublicationsHubVM", "loadCategories 7")
        // An empty filter list leaves filtersState as it was, so filters from an earlier Success
        // stay on the hub. The posted FilterData below still carries the fresh, possibly empty,
        // list.
        if (filters.size > 0) {
            filtersState = Resource.Success(filters)
        }
        LogRouter.broadcast.debug("PublicationsHubVM", "loadCategories 8")
        // A category cache that has not produced a value yet is posted as an empty list.
        val categories = categoryCache.state.value ?: emptyList()
        _categoriesState.postValue(FilterSource.FilterData(categories, countries, languages, null, filters))
        LogRouter.broadcast.debug("PublicationsHubVM", "loadCategories 9")
    }

    override val detailsModel: BookGenresViewModel
        get() = booksViewModel

    override val isRefreshing: LiveData<Boolean>
        get() = loading

    /**
     * Returns at once while a refresh is in progress. Otherwise it refreshes every billing service
     * in parallel, schedules a document store refresh and resets the books model, then turns the
     * spinner off.
     */
    override fun scrollToTop() {
        if (loading.value == true) {
            return
        }
        loading.postValue(true)
        val serviceReachability = AppContainer.getInstance().billingClient
        val services = serviceReachability.allServices
        // Each service's refresh call gets its own io subscription inside flatMap, so all the
        // calls run concurrently. Completable.fromObservable discards their results and only waits
        // for all of them to finish.
        val refreshServices = Observable.fromIterable(services).flatMap { service ->
            Observable.fromCallable { serviceReachability.refresh(service) }
                .subscribeOn(Schedulers.io())
        }
        disposables.add(
            Completable.mergeArray(
                Completable.fromObservable(refreshServices),
                Completable.fromAction {
                    AppContainer.getInstance().documentStore.scheduleRefresh()
                    // The books model is re-posted and its query cleared only when isBooksEnabled
                    // holds, so the books row reloads from an empty search.
                    if (isBooksEnabled()) {
                        booksViewModel.modelProvider.postValue(booksViewModel)
                        booksViewModel.searchQuery.postValue("")
                    }
                }
            ).subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe { loading.postValue(false) }
        )
    }

    override val event: MutableLiveData<HubEvent>
        get() = _event

    /**
     * Resets the refresh flag and schedules a fresh build of every section.
     */
    override fun clearState() {
        isLoading = false
        _refreshFlag.postValue(false)
        onRetry()
    }

    public override fun onCleared() {
        // Disposing first stops bus events and pending Rx chains from posting more rebuilds. After
        // that, each cache drops its data.
        disposables.dispose()
        sectionCache.clearCache()
        latestIssuesCache.clearCaches()
        categoryCache.release()
        featuredCache.clearState()
    }

    /**
     * Inserts the banner row at index 4, only when the list has more than 4 rows. For example, 6
     * rows give the banner the fifth slot, while 4 rows give no banner. The two trial handle
     * parameters are not read here.
     */
    fun addBannerSection(
        sections: MutableList<HubItemView<*>>,
        trialBannerEligibilityResponse: TrialHandle?,
        openOnboardingBannerEligibilityResponse: TrialHandle?
    ) {
        val context = getApplication<Application>()
        // Below API 23 there are no runtime permissions, so location is treated as granted.
        val hasPermission = Build.VERSION.SDK_INT < 23 ||
                ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") ==
                PackageManager.PERMISSION_GRANTED
        val giftBannerEnabled = shouldRequestPermissionForGiftBanner.value ?: false
        if (4 < sections.size) {
            val items = HubItem.buildBannerList(hasPermission, giftBannerEnabled, null, null)
            if (items.isNotEmpty()) {
                sections.add(4, HubItemView.BannerSection(items))
            }
        }
    }

    /**
     * Adds a header and a grid or row for one catalog filter, and returns whether that filter's
     * catalog is still pending. The service is set on the filter before the cache lookup because
     * the filter is the cache key. getCatalog starts the load, with buildSections as its callback,
     * and toNewspaperList reads the cached value under the same key.
     */
    fun addPublicationsSection(
        sections: MutableList<HubItemView<*>>,
        filter: NewspaperFilter,
        config: Section,
        service: Service?
    ): Boolean {
        val sectionRes: Resource<List<Issue>>?
        if (service != null) {
            filter.service = service
            sectionRes = sectionCache.getCatalog(filter) {
                buildSections()
            }
            val items = toNewspaperList(filter)
            if (items.isNotEmpty()) {
                if (config.show_title) {
                    val columnCount = getApplication<Application>()
                        .resources
                        .getInteger(R.integer.publications_column_count)
                    // See all is offered only when there are more items than one full row plus
                    // one. For example, with a column count of 3 the section needs at least 5
                    // items.
                    val seeAll = config.seeAll && items.size > columnCount + 1
                    val header = HubItem.NewspaperFilter(filter)
                    var title = filter.title
                    val titleResKey = config.title_res_key
                    // A non-empty title_res_key takes priority over config.title even when its
                    // lookup fails. In that case the filter's own title is kept.
                    if (titleResKey != null && titleResKey.isNotEmpty()) {
                        val key = config.title_res_key!!
                        // Only the fixed leading prefix is stripped before the string resource is
                        // looked up by name in the app package. getIdentifier returns 0 when no
                        // such string exists.
                        val resName = if (key.startsWith("PR.Android.")) key.removePrefix("PR.Android.") else key
                        val context = getApplication<Application>()
                        val resKeyId = context.resources.getIdentifier(resName, "string", context.packageName)
                        if (resKeyId != 0) {
                            title = context.resources.getString(resKeyId)
                        }
                    } else {
                        val configTitle = config.title
                        if (configTitle != null && configTitle.isNotEmpty()) {
                            title = config.title!!
                        }
                    }
                    sections.add(
                        HubItemView.PublicationsHeader(
                            header,
                            title,
                            seeAll
                        )
                    )
                }
                // Grid mode builds a PublicationsGrid. Any other mode builds a
                // PublicationsSection.
                if (config.mode == Mode.Grid) {
                    sections.add(
                        HubItemView.PublicationsGrid(
                            items,
                            showPublicationDates,
                            filter
                        )
                    )
                } else {
                    sections.add(
                        HubItemView.PublicationsSection(
                            items,
                            showPublicationDates,
                            filter
                        )
                    )
                }
            }
        } else {
            sectionRes = null
        }
        return AppUtils.isPending(sectionRes)
    }

    /**
     * Shows the latest issues of one cid for a service and returns whether that request is still
     * pending. A null service adds nothing and reports false. The first issue supplies the title
     * used for the filter and the header, and the filter is keyed by cid so See all opens that
     * publication.
     */
    fun addCidSection(
        sections: MutableList<HubItemView<*>>,
        cid: String,
        config: Section,
        service: Service?
    ): Boolean {
        if (service == null) {
            return false
        }
        val request = latestIssuesCache.getLatestIssuesOrLoad(service to cid) {
            buildSections()
        }
        // A request that is missing or has no value yet is treated as an empty list, so nothing is
        // added until the load calls buildSections.
        val issue: List<Issue> = request?.value ?: emptyList()
        if (issue.isNotEmpty()) {
            val latestIssue = issue.first()

            val filter = AppUtils.createDefaultFilter()
            latestIssue.title?.let {
                filter.title = it
            }
            filter.cid = cid

            if (config.show_title) {
                if (config.seeAll) {
                    val header = HubItem.NewspaperFilter(filter)
                    val title = latestIssue.title ?: ""
                    // See all is flagged only when more than one issue came back. A single issue
                    // gives false.
                    val hasMoreIssues = (issue.size != 1)
                    sections.add(
                        HubItemView.PublicationsHeader(header, title, hasMoreIssues)
                    )
                } else {
                    val title = latestIssue.title ?: ""
                    sections.add(HubItemView.TextHeader(HubItem.Text(title)))
                }
            }

            val items = issue.map {
                // Issue tiles show their own titles only when the section has no header.
                HubItem.Newspaper(it, !config.show_title)
            }

            if (config.mode == Mode.Grid) {
                sections.add(
                    HubItemView.PublicationsGrid(
                        items,
                        showPublicationDates,
                        filter
                    )
                )
            } else {
                sections.add(
                    HubItemView.PublicationsSection(
                        items,
                        showPublicationDates,
                        filter
                    )
                )
            }
        }
        return AppUtils.isPending(request)
    }

    /**
     * Books count as enabled only when both conditions hold: the catalog setting is on and
     * BOOK_SERVICES_URL is non-empty.
     */
    fun isBooksEnabled(): Boolean {
        val booksEnabled = AppContainer.getInstance().sessionManager.catalogSettings.booksSection
        var enabled = false
        if (booksEnabled) {
            val url: CharSequence? = ResourceConfig.BOOK_SERVICES_URL
            if (url != null && url.isNotEmpty()) {
                enabled = true
            }
        }
        return enabled
    }

    /**
     * Only reads what sectionCache already holds for this exact filter and never starts a load. A
     * filter that is not yet loaded, or has no value, yields an empty list.
     */
    fun toNewspaperList(favoritesFilter: NewspaperFilter): List<HubItem.Newspaper> {
        val cachedCatalog = sectionCache.catalogs[favoritesFilter]?.value
        return cachedCatalog?.map {
            HubItem.Newspaper(
                it,
                showDate = showPublicationDates,
                showTitle = showPublicationDates
            )
        } ?: emptyList()
    }

    /**
     * The category cache's next page token serves as the section id.
     */
    override val sectionId: String?
        get() = categoryCache.nextPageToken

    fun getService(): Service? {
        return AppContainer.getInstance().syncManager.defaultService
    }

    override val refreshFlag: LiveData<Boolean>
        get() = _refreshFlag

    fun getStringById(resId: Int): String {
        return getApplication<Application>().resources.getString(resId)
    }

    /**
     * Requires both the hotzone feature flag and an active status.
     */
    fun isHotzoneActive(): Boolean {
        val hotzoneController = AppContainer.getInstance().documentStore
        return hotzoneController.hotzoneEnabled && hotzoneController.status.isActive
    }

    /**
     * Rebuilds the whole hub from scratch on each call. It must run on the main thread because it
     * ends by assigning _sections.value.
     */
    fun buildSections() {
        val sections = ArrayList<HubItemView<*>>()
        shouldRequestPermissionForGiftBanner.postValue(null)
        val appConfiguration = AppContainer.getInstance().sessionManager
        val isOem = appConfiguration.oem.enabled
        // OEM builds choose between the explorer and home layouts by isOemExplorer. Any other
        // build uses the default configuration.
        val configuration = when {
            isOem && appConfiguration.isOemExplorer -> PubHubConfiguration.oem_explorer
            isOem && !appConfiguration.isOemExplorer -> PubHubConfiguration.oem_home
            else -> PubHubConfiguration.default
        }

        // Sections are built in order; building stops at the first section that is still loading.
        val allConfigsAreLoading = configuration.items.any { section ->
            when (section.type) {
                // A null cidFilter is not CidFilter.All, so a catalog section without a cidFilter
                // also skips supplement selection.
                SectionType.Catalog -> {
                    val filter = AppUtils.createDefaultFilter()
                    filter.skipSupplementsSelection = section.cidFilter !is CidFilter.All
                    filter.sort = section.sort.toNewspaperFilterSortType()
                    addPublicationsSection(sections, filter, section, getService())
                }
                // The featured catalog uses the recommended title and featured ordering. It is
                // shown only for a non-null default service.
                SectionType.Featured -> {
                    val service = getService()
                    val featuredServiceResource: Resource<List<Issue>>?
                    if (service != null) {
                        val filter = NewspaperFilter(
                            NewspaperFilter.FilterMode.Featured,
                            AppContainer.getInstance().appContext.getString(R.string.recommended),
                            NewspaperFilter.SortType.FeaturedOrder
                        )
                        filter.service = service
                        featuredServiceResource = sectionCache.getCatalog(filter) {
                            buildSections()
                        }
                        val items = toNewspaperList(filter)
                        // If the load has items, the featured row is replaced. If the load failed,
                        // the old row is dropped. If the load is empty but not failed, the
                        // previous row is kept.
                        if (items.isNotEmpty()) {
                            featuredPublications = HubItemView.FeaturedPublications(
                                items,
                                showPublicationDates,
                                filter
                            )
                        } else if (AppUtils.isFailure(featuredServiceResource)) {
                            featuredPublications = null
                        }
                        val featured = featuredPublications
                        if (featured != null) {
                            if (section.show_title) {
                                sections.add(
                                    HubItemView.PublicationsHeader(
                                        HubItem.NewspaperFilter(filter),
                                        filter.title,
                                        section.seeAll
                                    )
                                )
                            }
                            sections.add(featured)
                        }
                    } else {
                        featuredServiceResource = null
                    }
                    // A stale featured row still on screen lets building continue while the
                    // featured catalog reloads.
                    AppUtils.isPending(featuredServiceResource) && featuredPublications == null
                }
                // filtersState is filled only by loadCategories, so this row appears after that
                // background load has found filters.
                SectionType.Filters -> {
                    val filters = filtersState.value
                    if (filters != null && filters.isNotEmpty()) {
                        sections.add(HubItemView.Filters(filters.map { HubItem.Filter(it) }))
                    }
                    AppUtils.isPending(filtersState)
                }
                // Adds one publications section per category, sorted by the section's sort. Each
                // category filter uses subConfig's sort when present, otherwise the section sort.
                // The categories are read before fetchCatalog, so the current value is rendered
                // while a fetch may run.
                SectionType.CategorySections -> {
                    val categories = categoryCache.state.value
                    categoryCache.fetchCatalog { buildSections() }
                    var disposing = categoryCache.state is Resource.Pending
                    if (categories != null && categories.isNotEmpty()) {
                        val sort = section.sort.toNewspaperFilterSortType()
                        val subSort = section.subConfig?.sort?.toNewspaperFilterSortType() ?: sort
                        for (category in AppUtils.sortCategories(categories, sort)) {
                            val filter = AppUtils.categoryFilter(category, subSort)
                            filter.skipSupplementsSelection = section.cidFilter !is CidFilter.All
                            filter.skipSupplements = section.cidFilter !is CidFilter.All
                            // Each category overwrites the pending flag, and the loop stops at the
                            // first category whose catalog is still loading. Later categories wait
                            // for the next rebuild.
                            disposing = addPublicationsSection(sections, filter, section, getService())
                            if (disposing) {
                                break
                            }
                        }
                    }
                    disposing
                }
                // Renders all categories as a single row, optionally under the categories text
                // header.
                SectionType.Categories -> {
                    val categories = categoryCache.state.value
                    categoryCache.fetchCatalog { buildSections() }
                    if (categories != null && categories.isNotEmpty()) {
                        if (section.show_title) {
                            sections.add(HubItemView.TextHeader(HubItem.Text(getStringById(R.string.categories))))
                        }
                        val sorted = AppUtils.sortCategories(categories, section.sort.toNewspaperFilterSortType())
                        sections.add(HubItemView.Categories(sorted.map { HubItem.Category(it) }))
                    }
                    AppUtils.isPending(categoryCache.state)
                }
                // My publications and Downloaded build mode-specific filters titled from string
                // resources, then use the common catalog path.
                SectionType.MyPublications -> {
                    val filter = NewspaperFilter(
                        NewspaperFilter.FilterMode.Favorites,
                        AppContainer.getInstance().appContext.getString(R.string.my_publications),
                        section.sort.toNewspaperFilterSortType()
                    )
                    addPublicationsSection(sections, filter, section, getService())
                }
                SectionType.Downloaded -> {
                    val filter = NewspaperFilter(
                        NewspaperFilter.FilterMode.Downloaded,
                        AppContainer.getInstance().appContext.getString(R.string.downloaded),
                        section.sort.toNewspaperFilterSortType()
                    )
                    addPublicationsSection(sections, filter, section, getService())
                }
                SectionType.Latest -> {
                    // A missing cidFilter is read as All here, unlike in the catalog branches. A
                    // Cid filter shows that one publication. All and Main first load the section's
                    // list of issues and use their cids.
                    when (val cidFilter: CidFilter = section.cidFilter ?: CidFilter.All) {
                        is CidFilter.Cid -> addCidSection(sections, cidFilter.cid, section, getService())
                        is CidFilter.All, is CidFilter.Main -> {
                            val service = getService()
                            if (service == null) {
                                false
                            } else {
                                val latestIssues = latestIssuesCache.getSectionIssues(service to section) {
                                    buildSections()
                                }
                                val issues: List<Issue> = latestIssues?.value ?: emptyList()
                                // An empty issue list adds nothing. Pending then depends only on
                                // the section issue request.
                                val isLoading2 = if (issues.isEmpty()) {
                                    false
                                } else if (!section.isCombined || issues.size <= 1) {
                                    var anyCidLoading = false
                                    for (issue in issues) {
                                        if (addCidSection(sections, issue.cid, section, service)) {
                                            anyCidLoading = true
                                        }
                                    }
                                    anyCidLoading
                                } else {
                                    // Combined sections with two or more issues join their cids
                                    // into a single key, for example 101 and 202 become 101,202,
                                    // and load them as one request rendered as one section.
                                    val listCids = issues.joinToString(",") { it.cid }
                                    val cachedCid = latestIssuesCache.getLatestIssuesOrLoad(service to listCids) {
                                        buildSections()
                                    }
                                    val issues2: List<Issue> = cachedCid?.value ?: emptyList()
                                    if (issues2.isNotEmpty()) {
                                        val filter = AppUtils.createDefaultFilter()
                                        filter.cidList = issues.map { it.cid }
                                        // The configured section title wins. Otherwise the
                                        // other_issues string is used.
                                        val title = section.title ?: getApplication<Application>()
                                            .applicationContext
                                            .resources
                                            .getString(R.string.other_issues)
                                        filter.title = title
                                        if (section.show_title) {
                                            sections.add(
                                                HubItemView.PublicationsHeader(
                                                    HubItem.NewspaperFilter(filter),
                                                    filter.title,
                                                    section.seeAll
                                                )
                                            )
                                        }
                                        val items = issues2.map {
                                            HubItem.Newspaper(it, !section.show_title)
                                        }

                                        if (section.mode == Mode.Grid) {
                                            sections.add(
                                                HubItemView.PublicationsGrid(
                                                    items,
                                                    showPublicationDates,
                                                    filter
                                                )
                                            )
                                        } else {
                                            sections.add(
                                                HubItemView.PublicationsSection(
                                                    items,
                                                    showPublicationDates,
                                                    filter
                                                )
                                            )
                                        }
                                    }
                                    AppUtils.isPending(cachedCid)
                                }
                                AppUtils.isPending(latestIssues) || isLoading2
                            }
                        }
                    }
                }
                SectionType.LinkedServices -> {
                    // Lists every synced service that is neither the default nor offline, one
                    // catalog section per service.
                    val linkedServices = AppContainer.getInstance().syncManager.allServices
                        .filter { !it.defaultService && !it.offlineMode }
                    var disposing = false
                    for (service in linkedServices) {
                        val sort = section.sort.toNewspaperFilterSortType()
                        val filter = NewspaperFilter(
                            NewspaperFilter.FilterMode.All,
                            service.displayName!!,
                            sort
                        )
                        // The path embeds the service id, so each linked service's filter is
                        // distinct. Building stops at the first service still loading.
                        filter.path = "linked_service." + service.id
                        filter.skipSupplementsSelection = section.cidFilter !is CidFilter.All
                        filter.skipSupplements = section.cidFilter !is CidFilter.All
                        disposing = addPublicationsSection(sections, filter, section, service)
                        if (disposing) {
                            break
                        }
                    }
                    disposing
                }
                SectionType.Recently -> {
                    // Recently read uses the local store sort from settings instead of the
                    // section's sort.
                    val filter = NewspaperFilter(
                        NewspaperFilter.FilterMode.Recently,
                        AppContainer.getInstance().appContext.getString(R.string.recently_read),
                        AppContainer.getInstance().settings.getLocalStoreSort()
                    )
                    addPublicationsSection(sections, filter, section, getService())
                }
                SectionType.User -> {
                    val filter = AppUtils.getUserCountryFilter(section.sort.toNewspaperFilterSortType())
                    addPublicationsSection(sections, filter, section, getService())
                }
                SectionType.Politics -> {
                    val filter = AppUtils.getPoliticsFilter(section.sort.toNewspaperFilterSortType())
                    addPublicationsSection(sections, filter, section, getService())
                }
                // The books header is added whatever show_title says, and this branch never
                // reports pending.
                SectionType.Book -> {
                    if (isBooksEnabled()) {
                        val filter = AppUtils.createDefaultFilter()
                        filter.type = Issue.IssueType.Book
                        filter.title = AppContainer.getInstance().appContext.getString(R.string.books)
                        filter.path = "books"
                        sections.add(
                            HubItemView.PublicationsHeader(
                                HubItem.NewspaperFilter(filter),
                                filter.title,
                                section.seeAll
                            )
                        )
                        sections.add(
                            HubItemView.Books(HubItem.Books)
                        )
                    }
                    false
                }
                SectionType.TopNewspapers, SectionType.TopMagazines, SectionType.AlphaNewspapers, SectionType.All -> {
                    // Top newspapers and top magazines narrow the catalog to one kind; the other
                    // two take every publication, in the section's order.
                    val filter = AppUtils.createDefaultFilter()
                    val context = AppContainer.getInstance().appContext
                    when (section.type) {
                        SectionType.TopNewspapers -> {
                            filter.type = Issue.IssueType.Newspaper
                            filter.title = context.getString(R.string.newspapers)
                        }
                        SectionType.TopMagazines -> {
                            filter.type = Issue.IssueType.Magazine
                            filter.title = context.getString(R.string.magazines)
                        }
                        else -> {}
                    }
                    // Newspaper and magazine sections also get their type and title. The other two
                    // keep the default filter's type and title, and all four take the section
                    // sort.
                    filter.sort = section.sort.toNewspaperFilterSortType()
                    addPublicationsSection(sections, filter, section, getService())
                }
                SectionType.FeaturedByHotSpot -> {
                    val service = getService()
                    // Shown only with a default service, an active hotzone and online mode.
                    // Otherwise nothing is added.
                    if (service != null && isHotzoneActive() && !service.offlineMode) {
                        val hotSpotName = featuredCache.hotSpotName
                        // Publication entries of the featured content supply the cid list, with
                        // null cids mapped to empty strings.
                        val featuredByHotSpotCidList = featuredCache.featuredContent.value
                            ?.filterIsInstance<FeaturedContent.FeaturedContentPublication>()
                            ?.map { it.data.cid ?: "" }
                            ?: emptyList()
                        val filter = AppUtils.createDefaultFilter()
                        filter.mode = NewspaperFilter.FilterMode.FeaturedByHotSpot
                        filter.sort = NewspaperFilter.SortType.FeaturedByHotSpotOrder
                        filter.title = hotSpotName
                        filter.featuredByHotSpotCidList = featuredByHotSpotCidList

                        // Both loads are requested on every build, each with a rebuild callback.
                        // The caches decide whether a new request is made.
                        featuredCache.loadFeaturedPublications(service) {
                            buildSections()
                        }
                        featuredCache.loadFeaturedContent {
                            buildSections()
                        }

                        val items = featuredCache.featuredContent.value?.map { content ->
                            HubItem.FeaturedContent(content)
                        } ?: emptyList()

                        // The header appears while content is pending or once it has items. Loaded
                        // but empty content hides the whole block.
                        if (AppUtils.isPending(featuredCache.featuredContent) || items.isNotEmpty()) {
                            sections.add(
                                HubItemView.FeaturedPublicationsHeader(
                                    HubItem.NewspaperFilter(filter),
                                    getStringById(R.string.featured_by),
                                    featuredCache.hotSpotName,
                                    true
                                )
                            )
                            // While pending, the row holds a single empty placeholder entry.
                            if (AppUtils.isPending(featuredCache.featuredContent)) {
                                val placeholder = FeaturedContent.FeaturedContentEmpty()
                                sections.add(
                                    HubItemView.FeaturedContentRow(
                                        listOf(HubItem.FeaturedContent(placeholder)),
                                        showPublicationDates,
                                        filter
                                    )
                                )
                            } else {
                                sections.add(
                                    HubItemView.FeaturedContentRow(
                                        items,
                                        showPublicationDates,
                                        filter
                                    )
                                )
                            }
                        }
                    }
                    // This branch never holds up later sections.
                    false
                }
            }
        }

        val result: Resource<List<HubItemView<*>>>
        // Rows are inserted in a fixed order. For example, content rows A to F get the banner at
        // index 4 (A B C D Bn E F), then the top ad at 0 (T A B C D Bn E F), then the inline ad at
        // 3 (T A B I C D Bn E F).
        if (sections.isNotEmpty()) {
            val userSettings = AppContainer.getInstance().settings
            // The banner row is added only when the is_showing_banners_on_homescreen preference is
            // false or missing.
            if (!userSettings.mainPrefs.getBoolean("is_showing_banners_on_homescreen", false)) {
                addBannerSection(sections, null, null)
            }

            val adRepository = AppContainer.getInstance().adRepository
            val topAd = adRepository.findAd(Placement.EXPLORE, Position.TOP) as BannerAd?
            if (topAd != null) {
                sections.add(0, HubItemView.AdBanner(topAd))
            }
            val inlineAd = AppContainer.getInstance().adRepository.findAd(Placement.EXPLORE, Position.INLINE) as BannerAd?
            if (inlineAd != null && sections.size >= 3) {
                sections.add(3, HubItemView.AdBanner(inlineAd))
            }

            result = Resource.Success(sections)
        } else if (allConfigsAreLoading) {
            result = Resource.Pending()
        } else {
            result = Resource.Failure(getStringById(R.string.error_contacting_server), false)
        }
        _sections.value = result
    }

    /**
     * Fetches the document through the featured cache's catalog API, using the service the
     * featured cache holds. It opens the document on the main thread only when the result is
     * non-null, and the error argument is ignored.
     */
    override fun openDocument(documentId: Int, activity: BaseReaderActivity) {
        val service = featuredCache.service!!
        disposables.add(
            featuredCache.catalogApi.getDocument(service, documentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { document, _ ->
                    if (document != null) {
                        app.article.share.CatalogHelpers.openDocument(activity, document)
                    }
                }
        )
    }

    override fun getFilterData(): LiveData<FilterSource.FilterData> = _categoriesState

    override val title: String?
        get() = currentTitle

    /**
     * Only records analytics. It finds the featured document by id and tracks the tap with the
     * parsed position and the document title. toInt throws NumberFormatException for a non-numeric
     * position.
     */
    override fun onFeaturedDocumentClick(documentId: Int, listPosition: String, activity: BaseReaderActivity) {
        val documents = featuredCache.findDocuments { it.id == documentId }
        if (documents != null) {
            val document = documents.firstOrNull()
            if (document != null) {
                AppContainer.getInstance().preferencesStore
                    .trackCarouselTap(activity, listPosition.toInt(), document.title)
            }
        }
    }

    override val sections: LiveData<Resource<List<HubItemView<*>>>>
        get() = _sections

    override val hasNext: MutableLiveData<Boolean>
        get() = _hasNext

    override val scrollToTopEvent: MutableLiveData<Boolean> = MutableLiveData()

    private val navigation = MutableLiveData<FilterItem>()
    override fun getState() = navigation

    /**
     * Posts the build instead of running it directly, so calls from any thread or from inside a
     * build end up as a separate buildSections on the handler's thread.
     */
    override fun onRetry() {
        AppUtils.getHandler().post {
            buildSections()
        }
    }
}
