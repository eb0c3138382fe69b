/*
 * Backs a publication details screen. It starts from the cid in the arguments or, when none is
 * given, from the first latest issue of the default service, and loads issue dates, the newspaper
 * record and description, favorite and subscription state, and hub sections, exposing each as
 * LiveData. The init block calls reset(), which leads to loadIssues(); that method builds the
 * IssueDatesPresenter, subscribes to bus events, catalog subjects and the selectedService
 * LiveData, and builds selectedRequest, which canSubscribe, setExpanded and setHidden read. Rx
 * subscriptions are kept in disposables or catalogDisposables, while the forever observer on
 * selectedService is removed only in cancelSearch. Many interface overrides just hand out one of
 * these fields, so callers must go by the field each returns rather than by the method name.
 */
package app.catalog.search

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.catalog.issues.IssueDatesPresenter
import app.catalog.CatalogCache
import app.catalog.LatestIssuesRepository
import app.view.util.AppUtils
import app.dialog.Resource
import app.catalog.net.PublicationRequestsKt as CatalogService
import app.catalog.net.NewspaperFavoriteManager
import app.subscription.events.ClearCacheEvent
import app.subscription.events.NewspaperListHolder
import app.subscription.events.ServiceFlagEvent
import app.subscription.events.ServicePairEvent
import j.a.a.a.o1.hotspot.HotspotManager
import j.a.a.a.o1.hotspot.HotspotStatus
import app.catalog2.Issue
import app.catalog.subscription.CatalogBundleLoader
import app.catalog.newspapers.db.NewspaperQuery
import app.dialog.OrderHelper.OrderState
import app.dialog.SubscriptionState
import app.catalog.net.ServiceRequest
import app.settings2.AppSettings
import app.subscriptions.sync.SubscriptionManager
import app.di.AppContainer
import app.rx.RxBus
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import com.bluelinelabs.conductor.Router
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * router is accepted but not stored; arguments is read by the property initializers below for cid,
 * title, service name and flags.
 */
class PublicationDetailsViewModel(@JvmField val application: Application,
                                  private val arguments: Bundle,
                                  router: Router) : ViewModel(), NewspaperListViewModel {
    private var serviceObserver: Observer<Service>? = null
    private var favoriteDisposable: Disposable? = null
    @JvmField var selectedRequest: OrderState? = null
    private var hideSubscribeOption = false
    /**
     * Assigned in loadIssues from cache.getLatestIssues and only read there after that assignment.
     */
    private lateinit var latestIssuesSubject: BehaviorSubject<Resource<List<Issue>>>
    private var issueList: IssueDatesPresenter? = null
    /**
     * Null when the argument is missing; reset() then picks a cid from the latest issues.
     * refreshList, canSubscribe and clearHistory use cid!!, so they need a cid to be set.
     */
    private var cid: String? = arguments.getString("new_order_cid")
    private var title: String? = arguments.getString("title")

    /**
     * Looked up by the "service_name" argument and null when nothing matches; getServiceOrDefault
     * then falls back to the sync manager's default, while getService() returns this value as is.
     */
    private val service: Service? = AppContainer.getInstance().syncManager.getServiceByName(arguments.getString("service_name"))

    fun getServiceOrDefault() = service ?: AppContainer.getInstance().syncManager.defaultService

    private val subscribeButtonEnabled = arguments.getBoolean("subscribe_button_enabled", true)
    @JvmField val editionMode = arguments.getBoolean("edition_mode", false)
    @JvmField var description = ""
    private val pagingEnabled = true
    private val downloadAllowed = true
    @JvmField val selectedNewspaper = MutableLiveData<Issue>()
    /**
     * Starts as Pending; getLatestIssuesState hands it out, while loadIssues feeds
     * latestIssuesLive instead.
     */
    @JvmField val latestIssues = MutableLiveData<Resource<List<Issue>>>().apply { postValue(Resource.Pending()) }
    @JvmField val relatedNewspapers = MutableLiveData<List<HubItem.Newspaper>>()
    @JvmField val similarNewspapers = MutableLiveData<List<HubItem.Newspaper>>()
    private val sectionLoading = MutableLiveData<Boolean>()
    private val favoriteLoading = MutableLiveData<Boolean>()
    private val showLoginPrompt = MutableLiveData<Boolean>()
    private val showSignInPrompt = MutableLiveData<Boolean>()
    @JvmField val favoriteStatus = MutableLiveData<FavoriteStatus>()
    /**
     * Starts false; init posts the sync-enabled setting, and isSyncing exposes it.
     */
    private val onlineStatus = MutableLiveData(false)
    private val errorMessage = MutableLiveData<String>()
    @JvmField val errorEvent = MutableLiveData<Resource<String>>()
    private val reloadRequested = MutableLiveData<Boolean>()
    private val selectedService = MutableLiveData<Service>()
    // Nothing in the app reports metered-access events yet, so this stays unset.
    private val meteringEvents = MutableLiveData<List<MeteringEvent>>()
    @JvmField val disposables = CompositeDisposable()
    private val favoriteRepository = NewspaperFavoriteManager()
    private var catalogRepository: CatalogBundleLoader? = AppContainer.getInstance().catalogBundleLoader
    private var appSettings: AppSettings = AppContainer.getInstance().sessionManager
    private var entitlementProvider: NewspaperQuery = AppContainer.getInstance().libraryRepository
    private val catalogDisposables = CompositeDisposable()
    /**
     * Set by the callback that loadRelatedNewspapers gets from loadIssues. Until then, completed
     * product emissions do not post reloadRequested, so the first catalog load does not ask the
     * screen to reload. It is atomic because it is written and read from Rx callbacks.
     */
    @JvmField var catalogLoaded = AtomicBoolean(false)
    // Set once the subscription state of the selected request has loaded.
    @JvmField val subscriptionLoaded = MutableLiveData<Boolean>()

    /**
     * Asks the sync manager for its own default service through getServiceOrDefault(null), not
     * this model's service. Only for a hotspot service and a status that is connected and new does
     * it load hotzone info and then refresh subscriptions. loadIssues registers it only when the
     * hotspots flag is on.
     */
    private val statusListener = HotspotManager.StatusConsumer { status ->
        val service = AppContainer.getInstance().syncManager.getServiceOrDefault(null)
        if (service != null && service.isHotspot) {
            if (status.isConnected() && status.isNew) {
                disposables.add(AppContainer.getInstance().documentStore.loadHotzoneInfo(service, status.hotzoneId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { refreshSubscription() })
            }
        }
    }

    /**
     * Also returned as is by getUnreadCount.
     */
    private val defaultDayLimit = 31

    // The lookup interval reaches back at least to the order date.
    val cache: LatestIssuesRepository by lazy {
        // Days since the order date plus two, but never under 31. An order 40 days ago gives 40 +
        // 2 = 42 days; 10 days ago gives 12, so 31; no order date also gives 31. Being lazy, this
        // reads orderDate only on first use.
        val lookupInterval = Math.max(defaultDayLimit, orderDate?.let { ((Date().time - it.time) / 86400000).toInt() + 2 }
                ?: 31)
        LatestIssuesRepository(lookupInterval)
    }

    private val latestIssuesLive = MutableLiveData<Resource<List<Issue>>>().apply { postValue(Resource.Pending()) }
    private val showOnlineStories = application.resources.getBoolean(R.bool.publication_details_show_online_stories)
    private val forceDownload = arguments.getBoolean("forceDownload", false)

    /**
     * Slashes and dashes are stripped, so both "yyyy-MM-dd" and "yyyy/MM/dd" become yyyyMMdd
     * before parsing. A missing argument parses an empty string, which throws, and any failure
     * yields null.
     */
    private val orderDate: Date? = try {
        val dataFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        val date = arguments.getString("new_order_date")
        dataFormat.parse(date?.replace("/", "")?.replace("-", "") ?: "")
    } catch (e: Throwable) {
        null
    }

    // Set when the publication feed is enabled; related sections are not loaded then.
    private val skipHubLoad = !(!AppContainer.getInstance().sessionManager.featureFlags.isNewsfeedEnabled
            || AppContainer.getInstance().sessionManager.oemBuildParams.newsFeedApi == AppSettings.FeedType.None)

    /**
     * Builds a fresh OrderState on each call. The service is the selectedService value or else the
     * default, the subscription is that service's own or AppUtils' default for it, and
     * isSubscribed is true when SubscriptionManager finds a subscription for the cid and service.
     */
    fun setupRequest(cid: String) {
        val holder = OrderState()
        holder.cid = cid
        var service = selectedService.value
        if (service == null) {
            service = getServiceOrDefault()
        }
        holder.service = service
        holder.subscription = service.subscription
                ?: AppUtils.getDefaultSubscription(service)
        holder.isSubscribed = SubscriptionManager.findSubscription(holder.cid, holder.service) != null
        selectedRequest = holder
    }

    /**
     * Lets combineLatest in loadRelatedNewspapers merge the products and subscribed bundles
     * resources into one Resource, using AppUtils.combine.
     */
    private class ResultCombiner : BiFunction<Resource<*>, Resource<*>, Resource<*>> {
        override fun apply(res1: Resource<*>, res2: Resource<*>): Resource<*> {
            return AppUtils.combine(res1, res2)
        }
    }

    // Calls the callback once, on the first completed result.
    private class OnceCallbackInvoker(var callback: (() -> Unit)?) : Consumer<Resource<*>> {
        override fun accept(t: Resource<*>) {
            if (AppUtils.isCompleted(t)) {
                callback?.invoke()
                // Dropping the reference makes later completed emissions from combineLatest do
                // nothing; results that are not yet completed pass without effect.
                callback = null
            }
        }
    }

    override fun getCurrentNewspaper(): LiveData<Issue> =
        selectedNewspaper

    /**
     * Runs only when showOnlineStories is set, a service exists and AppUtils.isNotLoaded accepts
     * the current errorEvent value. The result goes into errorEvent, which getErrorMessageState
     * exposes.
     */
    override fun refreshList() {
        val service = getServiceOrDefault()
        if (service != null && AppUtils.isNotLoaded(errorEvent.value) && showOnlineStories) {
            // Resolves the publication owner, takes its profileId and fetches that profile feed on
            // the io scheduler. errorEvent is posted Pending on subscribe, then Success with the
            // feed or Failure with the error message (empty when there is none); postValue lets
            // this run off the main thread.
            disposables.add(CatalogService.getPublicationOwner(service, cid!!)
                    .map { it.profileId }
                    .doOnSubscribe { errorEvent.postValue(Resource.Pending()) }
                    .flatMap { profileId -> CatalogService.getProfileFeed(service, profileId) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ errorEvent.postValue(Resource.Success(it)) },
                            { errorEvent.postValue(Resource.Failure(it.message.orEmpty(), true)) }))
        }
    }

    override fun isLoading(): MutableLiveData<Boolean> =
        reloadRequested

    /**
     * With a cid it loads issues directly. Otherwise it queries the default service's catalog for
     * latest issue dates in the service's country, sorted by date, and hands the result to
     * handleLatestNewspapers. With no default service nothing loads.
     */
    override fun reset() {
        if (cid != null) {
            loadIssues(cid!!)
        } else {
            val service = AppContainer.getInstance().syncManager.defaultService
            if (service != null) {
                val query = NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates)
                query.setSort(NewspaperFilter.SortType.Date)
                query.service = service
                query.mode = query.mode
                query.setCountry(service.country)
                query.latestOnly = true
                // The lambda handles a result that arrives later, and a non-null return value is
                // handled at once.
                val newspapers = CatalogCache().getCatalog(query) { handleLatestNewspapers(it) }
                if (newspapers != null) {
                    handleLatestNewspapers(newspapers)
                }
            }
        }
    }

    /**
     * Acts only on a Success with a non-empty list: the first item's cid becomes this model's cid
     * and its issues load. Pending, failure and empty results leave cid null and load nothing.
     */
    fun handleLatestNewspapers(newspapers: Resource<List<Issue>>) {
        if (newspapers is Resource.Success) {
            val data = newspapers.value
            if (!data.isNullOrEmpty()) {
                val newCid = data.first().cid
                cid = newCid
                loadIssues(newCid!!)
            }
        }
    }

    /**
     * Clears rather than disposes the composite, so disposables can take new subscriptions
     * afterwards.
     */
    override fun cancelSearch() {
        // The observer was added with observeForever, which is not tied to a lifecycle, so it has
        // to be removed by hand here.
        serviceObserver?.let { selectedService.removeObserver(it) }
        disposables.clear()
        if (AppContainer.getInstance().sessionManager.featureFlags.isHotspotsEnable) {
            AppContainer.getInstance().documentStore.releaseIfUnobserved()
        }
        // Touching cache here creates it if it was never used.
        cache.clearCaches()
        favoriteDisposable?.dispose()
    }

    // Loads the hub catalog and calls onComplete once both lists have completed.
    fun loadRelatedNewspapers(onComplete: () -> Unit) {
        val repository = catalogRepository
        if (repository != null) {
            // Drops any earlier combineLatest subscription, so only one pending callback is live
            // at a time.
            catalogDisposables.clear()
            repository.updateSubscriptions()
            catalogDisposables.add(
                    Observable.combineLatest(repository.productsSubject, repository.subscribedBundlesSubject, ResultCombiner())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(OnceCallbackInvoker(onComplete)))
        } else {
            // Without a repository the callback runs at once on the calling thread.
            onComplete()
        }
    }

    override fun getService(): Service? {
        return service
    }

    override fun getName(): String =
        description

    override fun getFavoriteStatusLive(): LiveData<FavoriteStatus> =
        favoriteStatus

    /**
     * When true and a request exists, it subscribes the request's cid and service: a failure posts
     * the message to errorMessage, and a success posts true to showLoginPrompt, which isFavorite
     * returns. When false it posts true to showLoginPrompt directly.
     */
    override fun setExpanded(aBoolean: Boolean) {
        if (aBoolean) {
            selectedRequest?.let { requests ->
                SubscriptionManager.subscribe(requests.cid, false, true, true, requests.service, object : SubscriptionManager.SubscribeCallback {
                    override fun onError(msg: String?) {
                        errorMessage.postValue(msg)
                    }

                    override fun onSuccess() {
                        showLoginPrompt.postValue(true)
                    }
                })
            }
        } else {
            showLoginPrompt.postValue(true)
        }
    }

    override fun isFavorite(): MutableLiveData<Boolean> {
        return showLoginPrompt
    }

    // Toggles the favorite flag of the current newspaper.
    override fun showPlaceholder() {
        // Disposes the previous toggle's call, so only the latest toggle's handlers post status.
        favoriteDisposable?.dispose()
        val newspaper = selectedNewspaper.value
        if (newspaper != null) {
            val favorite = !newspaper.isFavorite
            // The flip is made in place on the Issue that selectedNewspaper holds and is posted
            // with a false flag before the server answers; FavoriteSuccessHandler reposts it with
            // true.
            newspaper.isFavorite = favorite
            favoriteStatus.postValue(FavoriteStatus(favorite, newspaper.title ?: "", false))
            // Uses the service of selectedRequest, which is null when no request was set up.
            favoriteDisposable = favoriteRepository.setFavorite(selectedRequest?.service, newspaper, newspaper.isFavorite)
                    .subscribeOn(Schedulers.io())
                    .doOnError(FavoriteErrorHandler(newspaper, this))
                    .doOnComplete(FavoriteSuccessHandler(newspaper, this))
                    .subscribe()
        }
    }

    /**
     * Returns true only when every blocker is false: subscription hidden in settings,
     * hideSubscribeOption, a free newspaper, an active subscription, a trial with days left, a
     * purchase or bundle covering the cids, an external subscription, or a configured subscription
     * URL.
     */
    override fun canSubscribe(): Boolean {
        val subscription = selectedRequest?.subscription
        val subscriptionHidden = appSettings.newspaperDetails.subscriptionHidden
        val isFree = selectedNewspaper.value?.isFree == true
        val isActive = subscription != null && subscription.isActive()
        val isTrial = subscription != null && subscription.isTrial && subscription.daysLeft > 0
        // The parent cid, if any, goes first: cid "a" with parent "p" gives ["p", "a"], and
        // purchases and bundles are checked against both.
        val cids = mutableListOf(cid!!)
        if (selectedNewspaper.value?.hasParentCid() == true) {
            cids.add(0, selectedNewspaper.value?.parentCid!!)
        }
        // Whether a catalog bundle of the subscription covers one of the cids.
        var hasBundle = false
        // The subscription, if present, is wrapped in a one-item list. Its product id filters the
        // bundles held in bundlesSubject's current resource, and AppUtils.containsCids then checks
        // those bundles against the cids.
        subscription?.let { listOf(it) }?.forEach { product ->
            if (!hasBundle) {
                val bundles = catalogRepository?.bundlesSubject?.value?.value
                hasBundle = bundles != null
                        && AppUtils.containsCids(bundles.filter { it.productId == product.productId }, cids, true)
            }
        }
        val hasPurchase = catalogRepository?.hasPurchase(cids) == true
                || catalogRepository?.hasBundle(cids) == true
                || hasBundle
        val isExternal = subscription?.isExternal == true
        val hasSubscriptionUrl = appSettings.newspaperDetails.subscriptionUrl.isNotEmpty()
        return !subscriptionHidden && !hideSubscribeOption && !isFree && !isActive && !isTrial
                && !hasPurchase && !isExternal && !hasSubscriptionUrl
    }

    override fun isHidden(): MutableLiveData<Boolean> {
        return showSignInPrompt
    }

    /**
     * Sets the request's subscribed flag and share state before calling the server, and reverts
     * both on error. favoriteLoading, which isOffline exposes, is posted true first and false in
     * either callback. With no selectedRequest nothing is subscribed and favoriteLoading stays
     * true.
     */
    override fun setHidden(value: Boolean) {
        val newspapers = relatedNewspapers.value
        // True when relatedNewspapers holds at least one item; null and empty lists both give
        // false.
        val addToFeed = !(newspapers == null || newspapers.isEmpty())
        favoriteLoading.postValue(true)
        selectedRequest?.let { requests ->
            requests.isSubscribed = value
            updateShareState()
            // The second argument is true only when unsubscribing while related newspapers exist.
            SubscriptionManager.subscribe(requests.cid, !value && addToFeed, requests.isSubscribed, false, requests.service,
                    object : SubscriptionManager.SubscribeCallback {
                        override fun onSuccess() {
                            favoriteLoading.postValue(false)
                            // Only a successful subscribe posts a prompt: showSignInPrompt when
                            // related newspapers exist, otherwise showLoginPrompt.
                            if (value) {
                                if (addToFeed) {
                                    showSignInPrompt.postValue(true)
                                } else {
                                    showLoginPrompt.postValue(true)
                                }
                            }
                        }

                        override fun onError(msg: String?) {
                            favoriteLoading.postValue(false)
                            requests.isSubscribed = !value
                            updateShareState()
                            errorMessage.postValue(msg)
                        }
                    })
        }
    }

    override fun isLoadingMore(): LiveData<Boolean> {
        return sectionLoading
    }

    override fun isSyncing(): LiveData<Boolean> =
        onlineStatus

    override fun getQueryText(): MutableLiveData<String> {
        return errorMessage
    }

    /**
     * Mirrors the request's subscribed flag into sectionLoading, which isLoadingMore exposes; with
     * no request nothing is posted.
     */
    fun updateShareState() {
        selectedRequest?.let { sectionLoading.postValue(it.isSubscribed) }
    }

    override fun getErrorMessageState(): MutableLiveData<Resource<String>> {
        return errorEvent
    }

    /**
     * Always 31, the value of defaultDayLimit.
     */
    override fun getUnreadCount(): Int {
        return defaultDayLimit
    }

    override fun getLatestIssuesState(): LiveData<Resource<List<Issue>>> {
        return latestIssues
    }

    override fun getLatestIssuesLive(): LiveData<Resource<List<Issue>>> {
        return latestIssuesLive
    }

    override fun getRelatedNewspapers(): LiveData<List<HubItem.Newspaper>> {
        return relatedNewspapers
    }

    override fun getSimilarNewspapers(): LiveData<List<HubItem.Newspaper>> {
        return similarNewspapers
    }

    override fun getSelectedService(): MutableLiveData<Service> {
        return selectedService
    }

    override fun isSubscribeButtonEnabled(): Boolean {
        return subscribeButtonEnabled
    }

    override fun isShowOnlineStories(): Boolean {
        return showOnlineStories
    }

    override fun isDownloadAllowed(): Boolean {
        return downloadAllowed
    }

    override fun isPagingEnabled(): Boolean {
        return pagingEnabled
    }

    override fun isForceDownload(): Boolean {
        return forceDownload
    }

    override fun getOrderDate(): Date? {
        return orderDate
    }

    override fun getCid(): String? {
        return cid
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getIssueList(): IssueDatesPresenter? {
        return issueList
    }

    /**
     * Once the screen is gone, neither this model nor its issue dates follow the app's events.
     */
    override fun onCleared() {
        issueList?.eventSubscriptions?.clear()
        issueList?.loadSubscriptions?.clear()
        disposables.clear()
    }

    /**
     * Each call replaces issueList and the latest-issues subject and adds another set of
     * subscriptions to disposables. It needs a resolvable service because of the service!! below.
     */
    fun loadIssues(cid: String) {
        issueList = IssueDatesPresenter(cid, cache)
        val service = getServiceOrDefault()
        latestIssuesSubject = cache.getLatestIssues(Pair(service!!, cid))

        disposables.add(RxBus.instance.observe(NewspaperListHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loadFavoriteStatus(cid) })
        disposables.add(RxBus.instance.observe(ServiceRequest::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshSubscription() })
        // These three event types each rebuild the request for this cid, reload subscriptions and
        // repost the share state.
        disposables.add(RxBus.instance.observe(ServicePairEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setupRequest(cid)
                    refreshSubscription()
                    updateShareState()
                })
        disposables.add(RxBus.instance.observe(ServiceFlagEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setupRequest(cid)
                    refreshSubscription()
                    updateShareState()
                })
        disposables.add(RxBus.instance.observe(ClearCacheEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setupRequest(cid)
                    refreshSubscription()
                    updateShareState()
                })

        // Once catalogLoaded is true, each completed products resource posts true to
        // reloadRequested, which isLoading exposes.
        catalogRepository?.apply {
            disposables.add(productsSubject.subscribe { res ->
                if (AppUtils.isCompleted(res) && catalogLoaded.get()) {
                    reloadRequested.postValue(true)
                }
            })
        }
        // setValue must run on the main thread, hence the observeOn before it.
        disposables.add(latestIssuesSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resources ->
                    latestIssuesLive.value = resources
                })

        // The action only starts the catalog subscription on the computation scheduler and
        // completes at once. loadFavoriteStatus therefore runs right away, not after the catalog
        // has loaded, while catalogLoaded is set later by the combined callback.
        disposables.add(Completable.fromAction {
            loadRelatedNewspapers {
                catalogLoaded.set(true)
            }
        }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loadFavoriteStatus(cid) })
        if (AppContainer.getInstance().sessionManager.featureFlags.isHotspotsEnable) {
            disposables.add(AppContainer.getInstance().documentStore.subscribeToStatus(statusListener))
        }
        setupRequest(cid)
        updateShareState()
        // Starts at the current service, so only a different service posted to selectedService
        // triggers the block.
        var previousService = getServiceOrDefault()
        val observer = Observer<Service> { newService ->
            if (newService != previousService) {
                previousService = newService
                // Persists the new service id under a key built from the cid, then rebuilds the
                // request and subscription state for the new service.
                AppContainer.getInstance().settings.mainPrefs.edit()
                        .putLong("Order-PreferService-$cid", newService.id).apply()
                setupRequest(cid)
                refreshSubscription()
                updateShareState()
            }
        }
        serviceObserver = observer
        // selectedService starts with no value, so observeForever delivers nothing until a service
        // is posted.
        selectedService.observeForever(observer)
    }

    /**
     * Pairs the newspaper record from libraryRepository with its description, then stores the
     * description and posts the newspaper and its favorite status with a true flag.
     */
    private fun loadFavoriteStatus(cid: String) {
        val disposable = Single.zip(entitlementProvider.getNewspaper(cid),
                CatalogService.getPublicationDetails(getServiceOrDefault(), cid)
                        .map { it.description ?: "" }
                        .onErrorReturn { "" },
                BiFunction<Issue, String, Pair<Issue, String>> { newspaper, details -> Pair(newspaper, details) })
                .subscribe { result ->
                    description = result.second
                    selectedNewspaper.postValue(result.first)
                    favoriteStatus.postValue(FavoriteStatus(result.first.isFavorite, result.first.title ?: "", true))
                }
        disposables.add(disposable)
    }

    /**
     * Loads subscriptions for the selected service or else the default, then reposts the share
     * state.
     */
    private fun refreshSubscription() {
        val service = selectedService.value
        disposables.add(AppUtils.loadSubscriptions(service ?: getServiceOrDefault())
                .subscribe { updateShareState() })
    }

    override fun clearHistory() {
        val service = getServiceOrDefault()
        // Asks the cache to load all issues for this service and cid; both must be non-null.
        cache.maybeLoadAllIssues(Pair(service!!, cid!!))
    }

    /**
     * Supplements are filtered by parentItem and shown without a date badge, while regional
     * editions are filtered by parentForEditions and shown with one. Results are sorted, wrapped
     * as hub items, and errors become empty lists.
     */
    fun getNewspapers(parentNewspaper: Issue, type: SectionType): Single<List<HubItem.Newspaper>> {
        if (skipHubLoad) return Single.just(emptyList())
        val filter = AppUtils.createHubFilter()
        val showDateBadge: Boolean
        when (type) {
            SectionType.SUPPLEMENTS -> {
                filter.parentItem = parentNewspaper
                showDateBadge = false
            }
            SectionType.REGIONAL_EDITIONS -> {
                filter.parentForEditions = parentNewspaper
                showDateBadge = true
            }
        }
        // The parent's own service is used only when its name resolves; otherwise the hub filter's
        // service from AppUtils stays.
        if (parentNewspaper.serviceName != null) {
            val service = AppContainer.getInstance().syncManager.getServiceByName(parentNewspaper.serviceName)
            if (service != null) {
                filter.service = service
            }
        }
        filter.hubMode = true
        // customOrder selects manual order, otherwise rating order.
        filter.setSort(if (appSettings.catalogSettings.customOrder) NewspaperFilter.SortType.Order else NewspaperFilter.SortType.Rate)
        return AppContainer.getInstance().libraryRepository.observeFiltered(filter)
                .doOnSuccess(NewspaperSorter())
                .map(HubItemMapper(showDateBadge))
                .onErrorReturn(EmptyListOnErrorMapper())
    }

    enum class SectionType {
        SUPPLEMENTS, REGIONAL_EDITIONS
    }

    /**
     * Sorts the mutable list it receives in place and returns nothing, so it works as a
     * doOnSuccess side effect.
     */
    private class NewspaperSorter : Consumer<MutableList<Issue>> {
        override fun accept(newspapers: MutableList<Issue>) {
            if (AppContainer.getInstance().sessionManager.catalogSettings.customOrder) {
                AppUtils.applySort(newspapers, NewspaperFilter.SortType.Order)
            } else {
                AppUtils.applySort(newspapers, NewspaperFilter.SortType.Rate)
            }
        }
    }

    /**
     * Keeps the input order and wraps each Issue as a hub newspaper, passing the date badge flag
     * through.
     */
    private class HubItemMapper internal constructor(var mShowDateBadge: Boolean) : Function<List<Issue>, List<HubItem.Newspaper>> {
        override fun apply(newspapers: List<Issue>): List<HubItem.Newspaper> {
            val hubItems: MutableList<HubItem.Newspaper> = ArrayList(newspapers.size)
            for (newspaper in newspapers) {
                hubItems.add(HubItem.Newspaper(newspaper, true, mShowDateBadge, false))
            }
            return hubItems
        }
    }

    /**
     * With this mapper, a failed query reaches the hub section as an empty list rather than as an
     * error.
     */
    private class EmptyListOnErrorMapper : Function<Throwable, List<HubItem.Newspaper>> {
        override fun apply(throwable: Throwable): List<HubItem.Newspaper> {
            return emptyList()
        }
    }

    /**
     * Nested rather than inner, so it receives the view model explicitly. It posts the newspaper's
     * current isFavorite with a false flag and the "error contacting server" string to
     * errorMessage.
     */
    private class FavoriteErrorHandler internal constructor(private val newspaper: Issue, private val viewModel: PublicationDetailsViewModel) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            viewModel.favoriteStatus.postValue(FavoriteStatus(newspaper.isFavorite, newspaper.title ?: "", false))
            viewModel.errorMessage.postValue(viewModel.application.resources.getString(R.string.error_contacting_server))
        }
    }

    /**
     * Posts the newspaper's current isFavorite with a true flag once setFavorite completes.
     */
    private class FavoriteSuccessHandler internal constructor(private val newspaper: Issue, private val viewModel: PublicationDetailsViewModel) : Action {
        override fun run() {
            viewModel.favoriteStatus.postValue(FavoriteStatus(newspaper.isFavorite, newspaper.title ?: "", true))
        }
    }

    override fun isOffline(): LiveData<Boolean> =
        favoriteLoading

    override fun getMeteringEvents(): LiveData<List<MeteringEvent>> =
        meteringEvents

    /**
     * Placed after every property initializer, so reset() and any loadIssues call it makes see
     * orderDate, statusListener and all LiveData fields already set.
     */
    init {
        reset()
        onlineStatus.postValue(appSettings.general.syncEnabled)
    }
}

/**
 * The order state's subscription of the chosen service (kept in serviceIssue).
 */
private var OrderState.subscription: SubscriptionState?
    get() = serviceIssue
    set(value) {
        // canSubscribe reads this through selectedRequest, and setupRequest assigns it on each
        // call.
        serviceIssue = value
    }

/**
 * The order state's subscribe switch (kept in checked): whether the title is subscribed to.
 */
private var OrderState.isSubscribed: Boolean
    get() = checked
    set(value) {
        // setHidden writes this before the server call and writes the opposite back on error, and
        // updateShareState copies it into sectionLoading.
        checked = value
    }
