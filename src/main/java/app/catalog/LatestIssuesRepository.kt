/*
 * Caches issue lists for each pair of service and cid string (one cid or several joined by commas)
 * and for each pair of service and section, and loads them from the catalog with RxJava. Latest
 * issues live in one BehaviorSubject per key: fetchIssues marks it pending, queries the catalog,
 * fetches issue dates, and turns a catalog issue into one clone per date, either replacing the
 * list (first page) or appending to it with lastDateByKey as the paging cursor. A request made
 * while a load is pending sets a delayed flag, and the load rechecks once it succeeds. Section
 * results are plain Resource values in sectionIssues, loaded through helper function objects. Load
 * subscriptions go into compositeDisposable, which clearCaches ends, while the bus subscriptions
 * made in init stay in busDisposable.
 */
package app.catalog

import app.catalog2.Issue
import app.catalog2.UpdaterRegistry
import app.dialog.Holder
import app.dialog.Resource
import app.di.AppContainer
import app.lifecycle.ConditionalConsumer
import app.logging.LogRouter
import app.rx.RxBus
import app.subscription.events.ServiceFlagEvent
import app.subscription.events.ServicePairEvent
import app.view.isEmptyOrFailed
import app.view.isLoading
import app.view.isSuccess
import app.view.isTerminalFailure
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * issueCount is the page size: a later page is reported as having more only when exactly
 * issueCount issues arrive. A value of zero or less turns off the limit, and maxVisibleIssues then
 * caps each page instead.
 */
class LatestIssuesRepository(@JvmField val issueCount: Int = 31, private val maxVisibleIssues: Int = 1000) {

    private val compositeDisposable = CompositeDisposable()
    private val busDisposable = CompositeDisposable()

    /**
     * Lazy, so the container is read on first use rather than at construction.
     */
    val catalogSource by lazy { AppContainer.getInstance().libraryRepository }
    /**
     * Paging cursor per key. It holds the last date of the latest page, one day earlier for a
     * single cid. It is read only for pages after the first.
     */
    private val lastDateByKey = HashMap<Pair<Service, String>, Date>()

    /**
     * One subject per key, created with Empty on first request by latestIssuesSubject, so its
     * value is never null.
     */
    private val latestIssuesSubjects = HashMap<Pair<Service, String>, BehaviorSubject<Resource<List<Issue>>>>()
    /**
     * Set when a load is asked for while one is pending for the key; checked when the running load
     * succeeds.
     */
    private val delayedLoadRequests = HashMap<Pair<Service, String>, Boolean>()

    /**
     * Section results are held as plain values rather than subjects, with their own delayed-load
     * flags below.
     */
    @JvmField val sectionIssues = HashMap<Pair<Service, Section>, Resource<List<Issue>>>()
    @JvmField val sectionDelayedLoads = HashMap<Pair<Service, Section>, Boolean>()

    /**
     * For example, issueCount 31 gives true and issueCount 0 gives false.
     */
    private val hasIssueLimit = issueCount > 0

    init {
        // Bus events are handled on the main thread, the same thread the load results below are
        // observed on.
        busDisposable.add(
            RxBus.instance.observe(ServiceFlagEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceEventReloadConsumer<ServiceFlagEvent>(this))
        )

        busDisposable.add(
            RxBus.instance.observe(ServicePairEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceUpdateReloadConsumer<ServicePairEvent>(this))
        )
    }

    /**
     * Drops cached latest-issue subjects and section results whose service is no longer in the
     * sync manager's service list.
     */
    fun removeUnavailableServices() {
        val services = AppContainer.getInstance().syncManager.allServices
        latestIssuesSubjects.entries.removeAll {
            val unavailable = !services.contains(it.key.first)
            delayedLoadRequests.remove(it.key)
            unavailable
        }
        sectionIssues.entries.removeAll {
            val unavailable = !services.contains(it.key.first)
            sectionDelayedLoads.remove(it.key)
            unavailable
        }
    }

    /**
     * Removed subjects are not completed, so anyone still observing an old subject gets no further
     * values; the next request creates a fresh subject.
     */
    fun clearCaches() {
        delayedLoadRequests.clear()
        latestIssuesSubjects.clear()
        lastDateByKey.clear()
        sectionDelayedLoads.clear()
        sectionIssues.clear()
        // Clearing the disposables ends running loads. The RxBus subscriptions made in init are
        // kept separately, so service events still trigger reloads.
        compositeDisposable.clear()
    }

    /**
     * Forgets what was loaded for the cid in every service: its results go back to Empty and its
     * paging and delayed-load marks are dropped, so the next load starts from the first page.
     */
    fun clearLoadForCid(cid: String) {
        // Subjects are reset rather than removed, so current observers see Empty and keep
        // receiving later loads.
        latestIssuesSubjects.filterKeys { it.second == cid }.values.forEach { it.onNext(Resource.Empty()) }
        lastDateByKey.keys.removeAll { it.second == cid }
        delayedLoadRequests.keys.removeAll { it.second == cid }
    }

    /**
     * For example, "a,b" gives ["a", "b"] and "a" gives ["a"]. A string without commas is wrapped,
     * not split.
     */
    fun getCidList(key: Pair<Service, String>): List<String> {
        return if (key.second.contains(',')) {
            key.second.split(',')
        } else {
            listOf(key.second)
        }
    }

    /**
     * Loads the next page unless a load is running or a successful list does not hold exactly
     * issueCount issues. With issueCount 31, a list of 31 loads more and a list of 45 does not.
     * Empty or failed values also start a load. Returns whether a load was started.
     */
    fun maybeLoadAllIssues(key: Pair<Service, String>): Boolean {
        val value = getLatestIssuesValue(key)
        if (value.isLoading) {
            return false
        }
        if (value.isSuccess && value.valueOrNull().orEmpty().size != issueCount) {
            return false
        }
        LogRouter.broadcast.debug("LatestIssuesRepository", "Loading all issues")
        fetchIssues(key, {}, false)
        return true
    }

    /**
     * Starts a first-page fetch unless one is pending, then optionally passes the next non-Pending
     * value to the callback on the main thread.
     */
    fun loadFirstPage(key: Pair<Service, String>, callback: ((Resource<List<Issue>>) -> Unit)? = null) {
        val subscriber = latestIssuesSubject(key)
        if (subscriber.value!! !is Resource.Pending) {
            LogRouter.broadcast.debug("LatestIssuesRepository", "Loading first page of issues")
            fetchIssues(key, {}, true)
        }
        if (callback != null) {
            // The holder gives the consumer access to its own subscription, which exists only
            // after subscribe returns.
            val adapter = Holder<Disposable?>()
            adapter.value = subscriber
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ConditionalConsumer<Resource<List<Issue>>>(
                        { result: Any? -> result !is Resource.Pending<*> },
                        callback,
                        compositeDisposable,
                        adapter
                    )
                )
            // Only a subscription still live is kept in compositeDisposable, so clearCaches can
            // end it.
            if (adapter.value?.isDisposed != true) {
                compositeDisposable.add(adapter.value!!)
            }
        }
    }

    /**
     * Loads one page of latest issues for the key. The callback gets only this page, while the
     * subject gets the whole list: replaced on a first page, appended on later ones.
     */
    private fun fetchIssues(
        key: Pair<Service, String>,
        callback: (Resource<List<Issue>>) -> Unit,
        isFirstPage: Boolean
    ) {
        val sendPendingResult = latestIssuesSubject(key)
        val oldResult = sendPendingResult.value!!
        val service = key.first
        // Pending is built from the old value, so observers keep seeing the previous list while
        // loading.
        sendPendingResult.onNext(oldResult.copyPending())
        val cidList = getCidList(key)
        // One cid goes in its own filter slot; several go in cidList, and the single-cid slot is
        // then null.
        val filter = NewspaperFilter(
            NewspaperFilter.FilterMode.All,
            "",
            NewspaperFilter.SortType.Date,
            "",
            0,
            null,
            null,
            null,
            null,
            null,
            null,
            false,
            null,
            cidList.singleOrNull()?.takeIf { cidList.size <= 1 },
            fillCountries = true,
            cidList = cidList.takeIf { cidList.size > 1 } ?: emptyList(),
            services = listOf(key.first)
        )
        // Marker for a skipped catalog query; recognized by identity further down the chain
        val emptyCatalogResponse: List<Issue> = ArrayList()
        compositeDisposable.add(
            Single.fromCallable {
                // Checked off the main thread, on the computation scheduler set below.
                return@fromCallable !(UpdaterRegistry.getUpdater(service).isCatalogEmpty())
            }
                .flatMap { canLoadIssues ->
                    return@flatMap if (canLoadIssues) {
                        catalogSource.observeFiltered(filter)
                    } else {
                        // The marker list tells this branch apart from a real catalog result that
                        // is merely empty.
                        Single.just(emptyCatalogResponse)
                    }
                }
                .flatMap { newspapers ->
                    return@flatMap if (newspapers === emptyCatalogResponse) {
                        // Both the marker and an empty result carry a null date list, so the
                        // subscriber treats them as "nothing fetched".
                        Single.just(Pair<List<IssueDateInfo>?, List<Issue>>(null, newspapers))
                    } else if (newspapers.isEmpty()) {
                        Single.just(Pair<List<IssueDateInfo>?, List<Issue>>(null, emptyList()))
                    } else {
                        // A first page starts with no cursor. The loaders get the cursor as a
                        // reference object, not as a copied value.
                        val lastIssue = Ref.ObjectRef<Date?>().apply { element = if (isFirstPage) null else lastDateByKey[key] }
                        val currentCidList = getCidList(key)
                        val sectionExisting = (oldResult.valueOrNull() ?: emptyList())
                        val req =
                            if (currentCidList.size > 1) {
                                // Counts the shown issues that share the last date. For example, a
                                // list ending in two issues of the same date gives 2.
                                val existingLastIssues = if (sectionExisting.isNotEmpty()) {
                                    val date = sectionExisting.last().date
                                    sectionExisting.count { it.date == date }
                                } else 0
                                Single.fromCallable(
                                    MultipleIssueDatesLoader<List<IssueDateInfo>>(
                                        this,
                                        currentCidList,
                                        lastIssue,
                                        isFirstPage,
                                        existingLastIssues,
                                        key
                                    )
                                )
                            } else {
                                // A single cid gets its dates from IssueDatesLoader, without the
                                // count of issues sharing the last date.
                                Single.fromCallable(
                                    IssueDatesLoader<List<IssueDateInfo>>(
                                        this,
                                        currentCidList,
                                        key,
                                        isFirstPage,
                                        lastIssue
                                    )
                                )
                            }
                        (req as Single<List<IssueDateInfo>>)
                            .subscribeOn(Schedulers.io())
                            .map(ListPairMapper<List<IssueDateInfo>, Pair<List<IssueDateInfo>?, List<Issue>>>(newspapers)) as Single<Pair<List<IssueDateInfo>?, List<Issue>>>
                    }
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { resultPair ->
                        val sendRepeatRequest = delayedLoadRequests[key] ?: false
                        // The date list and the catalog issues come back as a pair from
                        // ListPairMapper.
                        val dateList = resultPair.first
                        val newIssues = resultPair.second
                        // A null date list or the marker list means nothing was fetched. A first
                        // page reports Empty to the callback; either way the subject gets back the
                        // value that was shown before, so a later load can fetch again.
                        val result = if ((dateList == null) || (newIssues === emptyCatalogResponse)) {
                            if (isFirstPage) {
                                sendPendingResult.onNext(oldResult)
                                callback(Resource.Empty())
                            } else {
                                sendPendingResult.onNext(oldResult)
                            }
                            null
                        } else {
                            // With issueCount 31, 40 dates give end 40. With no limit and
                            // maxVisibleIssues 1000, 1500 dates give end 1000.
                            val end = if (hasIssueLimit) {
                                dateList.size
                            } else {
                                dateList.size.coerceAtMost(maxVisibleIssues)
                            }
                            // For a single cid the first catalog issue is the template cloned for
                            // every date.
                            val singleIssue = if (newIssues.isEmpty()) null else newIssues.first()
                            if (end > 0 && singleIssue != null) {
                                val isMultipleCids = key.second.contains(',')
                                // For a single cid the cursor is set a day back: a last date of 10
                                // March stores 9 March. Several cids store the date unchanged.
                                val lastDate = dateList.lastOrNull()?.date?.let {
                                    if (isMultipleCids) {
                                        it
                                    } else {
                                        DateTime(it).minusDays(1).toDate()
                                    }
                                }
                                if (lastDate != null) {
                                    lastDateByKey[key] = lastDate
                                }
                                val finalList = ArrayList<Issue>()
                                // With several cids, each date is matched to the catalog issue of
                                // the same name, and dates without a match are skipped.
                                for (i in 0 until end) {
                                    val dateInfo = dateList[i]
                                    val newIssue =
                                        if (isMultipleCids) newIssues.firstOrNull { it.name == dateInfo.name } else singleIssue
                                    if (newIssue != null) {
                                        val parent = newIssue.parent
                                        // The first issue's parent is added ahead of it once. The
                                        // parent link is then cleared on the catalog issue, so the
                                        // clone made next has no parent.
                                        if (parent != null && i == 0) {
                                            val parentIssueClone = parent.clone() as Issue
                                            finalList.add(parentIssueClone)
                                            newIssue.parent = null
                                        }
                                        val newIssueClone = newIssue.clone() as Issue
                                        // Each clone takes the date, number and code of its date
                                        // entry; the catalog issue itself keeps its own values.
                                        newIssueClone.date = dateInfo.date
                                        newIssueClone.issueNumber = dateInfo.issueNumber
                                        newIssueClone.code = dateInfo.code
                                        finalList.add(newIssueClone)
                                    }
                                }
                                Resource.Success<List<Issue>>(finalList)
                            } else {
                                // No dates or no catalog issues give an empty success rather than
                                // a failure.
                                Resource.Success<List<Issue>>(emptyList())
                            }
                        }
                        if (result != null) {
                            if (isFirstPage) {
                                sendPendingResult.onNext(result)
                            } else {
                                // Appends to the list the subject holds at completion, which is
                                // still the pending copy of the old list.
                                val existing = sendPendingResult.value!!.valueOrNull() ?: emptyList()
                                val newList = ArrayList<Issue>().apply {
                                    addAll(existing)
                                    addAll(result.value)
                                }
                                // With issueCount 31, a page of 31 gives hasMore true and a page
                                // of 20 gives false. With issueCount 0, it is always false.
                                val hasMore = result.value.size == issueCount && result.value.isNotEmpty()
                                sendPendingResult.onNext(Resource.Success(newList, hasMore))
                            }
                            callback(result)
                        }
                        // The recheck through getLatestIssuesOrLoad starts a first-page fetch only
                        // if the value now held is empty or failed.
                        if (sendRepeatRequest) {
                            delayedLoadRequests.remove(key)
                            getLatestIssuesOrLoad(key, callback)
                        }
                    },
                    { error ->
                        val newValue = oldResult.copyFailure("", true)
                        sendPendingResult.onNext(if (oldResult.isTerminalFailure) oldResult else newValue)
                        callback(newValue)
                    }
                )
        )
    }

    /**
     * Returns the current value. A new fetch sets Pending synchronously, so the value returned
     * after starting one is that pending copy.
     */
    fun getLatestIssuesOrLoad(
        key: Pair<Service, String>,
        loadCallback: (Resource<List<Issue>>) -> Unit
    ): Resource<List<Issue>>? {
        val subject = latestIssuesSubject(key)
        var value = subject.value
        if (value is Resource.Pending) {
            delayedLoadRequests[key] = true
        } else if (value.isEmptyOrFailed) {
            fetchIssues(key, loadCallback, true)
            value = subject.value
        }
        return value
    }

    /**
     * Same scheme as getLatestIssuesOrLoad for sections, but the state lives in the sectionIssues
     * map. A key never loaded starts from Empty.
     */
    fun getSectionIssues(
        key: Pair<Service, Section>,
        loadCompletion: (Resource<List<Issue>>) -> Unit
    ): Resource<List<Issue>>? {
        var result = sectionIssues[key]
        if (result is Resource.Pending) {
            sectionDelayedLoads[key] = true
        } else if (result.isEmptyOrFailed) {
            val oldValue = sectionIssues[key] ?: Resource.Empty()
            sectionIssues[key] = oldValue.copyPending()
            val service = key.first
            // The same list instance is given to the loader and to the result consumer.
            val source = ArrayList<Issue>()
            // Any CidFilter other than All keeps the section query to main cids (no supplements).
            val showSectionName = key.second.cidFilter !is CidFilter.All
            val sort = key.second.sort.toNewspaperFilterSortType()
            val filter = NewspaperFilter(
                NewspaperFilter.FilterMode.All,
                "",
                sort,
                "",
                0,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                skipSupplementsSelection = showSectionName,
                services = listOf(key.first)
            )
            // The catalog-empty flag decides, inside NewspaperFilterLoader, what is queried. Both
            // the result consumer and the error handler receive the value held before loading.
            compositeDisposable.add(
                Single.fromCallable { UpdaterRegistry.getUpdater(service).isCatalogEmpty }
                    .flatMap(NewspaperFilterLoader<Boolean, Single<List<Issue>>>(this, source, filter) as io.reactivex.functions.Function<Boolean, Single<List<Issue>>>)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        NewspaperListResultConsumer<List<Issue>>(this, key, source, oldValue, loadCompletion),
                        ErrorStateEmitter<Throwable>(this, oldValue, key, loadCompletion)
                    )
            )
            // Read again so the caller gets the pending copy stored above.
            result = sectionIssues[key]
        }
        return result
    }

    /**
     * Creates the key's subject on first use with Empty as its initial value.
     */
    fun latestIssuesSubject(key: Pair<Service, String>): BehaviorSubject<Resource<List<Issue>>> {
        return latestIssuesSubjects[key]
            ?: BehaviorSubject.createDefault<Resource<List<Issue>>>(Resource.Empty()).also {
                latestIssuesSubjects[key] = it
            }
    }

    /**
     * The latest issues of the key as they change; a first call (or one after a failure) starts
     * loading them.
     */
    fun getLatestIssues(key: Pair<Service, String>): BehaviorSubject<Resource<List<Issue>>> {
        // Uses a no-op callback; callers follow results through the returned subject.
        getLatestIssuesOrLoad(key) {}
        return latestIssuesSubject(key)
    }

    /**
     * Safe to unwrap because every subject is created with a default value.
     */
    fun getLatestIssuesValue(key: Pair<Service, String>): Resource<List<Issue>> {
        return latestIssuesSubject(key).value!!
    }
}
