/*
 * Backs a bundle purchase screen by gathering three inputs: catalog bundles from the bundle
 * loader, latest issues per requested cid, and a general catalog issue list. The constructor
 * starts the first load, and bus events trigger later ones. reload and loadIssues fill cidIssues
 * and issues through caches whose callbacks call rebuildItems. rebuildItems waits until every
 * input is complete, then filters bundles and queries SKU prices. After that, buildItems orders
 * the rows and posts them to bundleItems. getItems merges those rows with the payment loading
 * flag, and purchase actions are handed to paymentViewModel.
 */
package app.bundles.purchase

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle as AndroidBundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.paywall.model.BundlePaymentOptionsItem
import app.catalog.CatalogCache
import app.catalog.LatestIssuesRepository
import app.dialog.Resource
import app.catalog2.Issue
import app.issue.download.MyLibraryCatalog.CatalogChangedEvent
import app.subscription.events.NewspaperListHolder
import app.subscription.events.ServicePairEvent
import app.image.loader.PageImageRequest
import app.di.AppContainer
import app.payment.PaymentViewModel
import app.payment.PurchaseFlow
import app.rx.RxBus
import app.view.util.AppUtils.createFilter
import app.utils.isComplete
import app.utils.isFailure
import app.utils.isLoading
import com.bumptech.glide.request.target.Target
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date

class BundlesViewModel(
    application: Application,
    private val args: AndroidBundle,
    private val paymentViewModel: PaymentViewModel,
) : AndroidViewModel(application), BundlesContract, PurchaseFlow {

    /**
     * Holds every subscription made here, including the billing query in rebuildItems. onCleared
     * disposes it so events stop reaching a cleared model.
     */
    private val disposables = CompositeDisposable()

    /**
     * General catalog issue list, written by loadIssues and by its callback. refresh resets it to
     * Empty only after a failure.
     */
    private var issues: Resource<List<Issue>>? = Resource.Empty()
    /**
     * Latest issues per cid from getCids. Both loadIssues and IssueLoadCallback write it, which is
     * why it is internal. rebuildItems builds only when every value is complete.
     */
    internal val cidIssues: MutableMap<String, Resource<List<Issue>>?> = mutableMapOf()
    private val issueLoader = CatalogCache()
    /**
     * Per service-and-cid cache of latest issues. refresh clears single cids after a failure, and
     * onCleared clears all of it.
     */
    private val issueCache = LatestIssuesRepository(
        application.resources.getInteger(
            R.integer.publications_latest_issues_count,
        ),
    )
    /**
     * May be null. rebuildItems then treats bundles as complete and uses an empty Success list.
     */
    private val issueRepository = AppContainer.getInstance().catalogBundleLoader
    /**
     * Rows for the screen, posted by rebuildItems or SkuPriceConsumer. reload sets them back to
     * Pending while any input is loading.
     */
    @JvmField val bundleItems = MutableLiveData<Resource<List<BundlePaymentOptionsItem<*>>>>()
    @JvmField val title = MutableLiveData<String>()

    init {
        // Starting as Pending makes getItems report loading until the first build is posted.
        bundleItems.value = Resource.Pending()
        title.value = ""

        // Runs PriceLoadRunnable on the io scheduler and only after it completes triggers the
        // first reload, on the main thread.
        disposables.add(
            Completable.fromAction(PriceLoadRunnable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    reload()
                },
        )

        // A changed newspaper list reloads issues for the default service, or does nothing if
        // there is none.
        disposables.add(
            RxBus.instance.observe(NewspaperListHolder::class.java).observeOn(
                AndroidSchedulers.mainThread(),
            ).subscribe {
                AppContainer.getInstance().syncManager.defaultService?.let { service ->
                    loadIssues(service)
                }
            },
        )

        // A catalog change reloads issues the same way, without asking the repository to update
        // subscriptions.
        disposables.add(
            RxBus.instance.observe(CatalogChangedEvent::class.java).observeOn(
                AndroidSchedulers.mainThread(),
            ).subscribe {
                AppContainer.getInstance().syncManager.defaultService?.let { service ->
                    loadIssues(service)
                }
            },
        )

        // Bundles that a reload asked for again rebuild the rows once they have loaded.
        issueRepository?.let { repository ->
            disposables.add(
                repository.bundlesSubject.skip(1).filter { it.isComplete() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { rebuildItems(this) },
            )
        }

        // Pairing events cause a full reload only when they concern the service of the issue
        // response. If the response carries no service, every pairing event passes.
        disposables.add(
            RxBus.instance.observe(ServicePairEvent::class.java)
                .filter { (service) -> getIssuesResponse()?.service == null || service.name == getIssuesResponse()?.service?.name }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    reload()
                },
        )
    }

    override fun observeLoading(): LiveData<Boolean> = paymentViewModel.flagLiveData

    /**
     * Stops subscriptions first, so no callback rebuilds rows while both caches are being cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        issueLoader.clearCache()
        issueCache.clearCaches()
    }

    /**
     * Builds the rows in a fixed order. Hidden bundles come first, then a single-issue offer (a
     * prepaid trial bundle or IAP products), then per-cid newspaper bundle lists, then the
     * remaining bundles grouped by cid set and sorted by title. Restore and footer rows close the
     * list. Each placed bundle is removed from the working copy, so a bundle lands in at most one
     * group.
     */
    fun buildItems(
        bundles: List<Bundle>,
        iapProducts: List<IapProduct>?,
        getIssuesResponse: GetIssuesResponse?,
    ): List<BundlePaymentOptionsItem<*>> {
        // Working copy, so removals do not change the caller's list.
        @Suppress("NAME_SHADOWING")
        val bundles = bundles.toMutableList()

        val items = mutableListOf<BundlePaymentOptionsItem<*>>()
        val cids = getCids()
        val issueDate = getIssueDate()

        // Hidden group takes non-trial, hidden bundles valid for the issue date, sorted by the
        // issue date of their first info. It shows all catalog issues, with those of the requested
        // cids moved to the front.
        bundles.filter { !it.trialAvailable && it.isHidden && it.isValidFor(getIssueDate()) }
            .sortedWith(BundleDateComparator()).also { hiddenBundles ->
                if (hiddenBundles.isNotEmpty()) {
                    val issues = toHubNewspapers(this.issues?.value.orEmpty(), cids, issueDate)
                    items.add(BundlePaymentOptionsItem.BundleGroupItem(hiddenBundles, issues))
                    bundles.removeAll(hiddenBundles)
                }
            }

        // Skipped entirely when the arguments forbid buying a single issue.
        if (!args.getBoolean("not_allow_buying_single_issue", false)) {
            // Without IAP products, the single-issue offer comes from trial bundles that carry a
            // prepaid issue date list. This needs a cid in the issue response.
            if (iapProducts.isNullOrEmpty()) {
                this.getIssuesResponse()?.cid?.let { cid ->
                    val issueDate = getIssueDate()
                    bundles.filter {
                        it.trialAvailable && it.isPrepaidIssueDateList
                    }.forEach { bundle ->
                        var bundleInfo = bundle.bundleInfos.first {
                            it.catalogId == cid || it.catalogId == "all"
                        }
                        // Uses a copy carrying the requested issue date, so the bundle's own info
                        // keeps its date.
                        if (bundleInfo.issueDate != issueDate && issueDate != null) {
                            bundleInfo = bundleInfo.copy().apply {
                                this.issueDate = issueDate
                            }
                        }
                        items += BundlePaymentOptionsItem.NewspaperBundleItem(
                            bundleInfo,
                            bundle,
                            args.getBoolean("show_single_issue_as_latest"),
                        )
                        // The remove succeeds for the first bundle, so return@let ends the loop
                        // after one row. With two prepaid trial bundles, only the first is
                        // offered.
                        if (bundles.remove(bundle)) {
                            return@let
                        }
                    }
                }
            } else {
                // One row per IAP product, each given the issue response for display.
                iapProducts.forEach {
                    items.add(
                        BundlePaymentOptionsItem.SingleIapProductItem(
                            it,
                            getIssuesResponse,
                            args.getBoolean("show_single_issue_as_latest"),
                        ),
                    )
                }
            }
        }

        // For each cid whose issue list loaded non-empty, the candidates are valid bundles that
        // are either trials without a prepaid list or non-trials for exactly one cid. Each must
        // also have an info for that cid or for "all".
        getCids().forEach { cid ->
            cidIssues[cid]?.value
                ?.takeIf { it.isNotEmpty() }
                ?.also { issues ->
                    bundles.filter {
                        it.isValidFor(getIssueDate()) &&
                            (it.trialAvailable && !it.isPrepaidIssueDateList || !it.trialAvailable && it.cids.size == 1) &&
                            it.bundleInfos.any { info ->
                                info.catalogId == cid || info.catalogId == "all"
                            }
                    }.filter {
                        val bundleInfo =
                            it.bundleInfos.firstOrNull { info ->
                                info.catalogId == cid || info.catalogId == "all"
                            }!!
                        // Dropped unless either the info or the bundle has a positive price.
                        bundleInfo.price > 0f || it.price > 0f
                    }.map {
                        val bundleInfo =
                            it.bundleInfos.firstOrNull { info ->
                                info.catalogId == cid || info.catalogId == "all"
                            }!!
                        // A non-trial info without its own price shows the bundle's price. For
                        // example, an info at 0 in a bundle priced 4.99 is listed at 4.99.
                        if (!it.trialAvailable && bundleInfo.price <= 0f) {
                            bundleInfo.price = it.price
                        }

                        val result = it to bundleInfo
                        // Removed here so later cids and the grouped lists do not list it again.
                        bundles.remove(it)
                        result
                    }.sortedWith(NewspaperDateComparator()).also { newspaperBundles ->
                        if (newspaperBundles.isNotEmpty()) {
                            // No cids or date are given, so the issues keep their loaded order.
                            val issues = toHubNewspapers(issues, null, null)

                            items += BundlePaymentOptionsItem.BundleInfoListItem(
                                newspaperBundles,
                                issues,
                            )
                        }
                    }
                }
        }

        val bundleListItems = mutableListOf<BundlePaymentOptionsItem.BundleListItem>()

        // Remaining non-trial valid bundles are grouped by their distinct cid lists, and each
        // group becomes one row. The row's issues come from the first bundle's items in loaded
        // order, not the title order.
        bundles.filter { !it.trialAvailable && it.isValidFor(getIssueDate()) }.groupBy { it.cids.distinct() }
            .forEach { (_, groupedBundles) ->
                val sortedBundles = groupedBundles.sortedWith(
                    BundleTitleComparator(),
                )

                val issues = toHubNewspapers(groupedBundles.first().items, cids, issueDate)

                bundleListItems.add(BundlePaymentOptionsItem.BundleListItem(sortedBundles, issues))
                bundles.removeAll(groupedBundles)
            }

        // Rows are ordered by their first bundle's title, which is the smallest title in that row
        // after sorting.
        if (bundleListItems.size > 1) {
            bundleListItems.sortWith(
                compareBy<BundlePaymentOptionsItem.BundleListItem> { it.items.first().title },
            )
        }
        items.addAll(bundleListItems)

        // Restore and footer rows are added only beside real rows, so nothing to offer yields an
        // empty list.
        if (items.isNotEmpty()) {
            items.add(BundlePaymentOptionsItem.RestorePurchasesItem())
            items.add(BundlePaymentOptionsItem.FooterItem())
        }

        return items
    }

    /**
     * Newspapers of the given cids are moved to the front and, if needed, get the given issue date.
     */
    private fun toHubNewspapers(
        newspapers: List<Issue>, issueCids: List<String>?, issueDate: Date?,
    ): MutableList<HubItem.Newspaper> {
        // Counts issues already moved to the front. Each matching issue goes in at that position,
        // so matches keep their relative order. Other issues are added at their source index,
        // which always equals the current size, so they append. Example with cids [c1, c2] and
        // source [A(x), B(c1), C(c2)]: A gives [A], B gives [B, A], and C gives [B, C, A].
        var cidIssuesInserted = 0
        return newspapers.toMutableList().run {
            val issues = mutableListOf<HubItem.Newspaper>()
            forEachIndexed { index, issue ->
                if (issueCids == null || !issueCids.contains(issue.cid)) {
                    issues.add(index, HubItem.Newspaper(issue))
                } else {
                    var issue = issue
                    // Clones only when the date differs, so the catalog's Issue keeps its own
                    // date.
                    if (issueDate != null && issue.date != issueDate) {
                        issue = issue.clone() as Issue
                        issue.date = issueDate
                    }
                    issues.add(cidIssuesInserted, HubItem.Newspaper(issue))
                    cidIssuesInserted++
                }
            }
            issues
        }
    }

    override fun getTitle(): LiveData<String> = title

    override fun observeActions(): LiveData<PurchaseFlow.FlowAction> = paymentViewModel.navigationEvents

    private fun getIssueDate(): Date? = getIssuesResponse()?.date

    /**
     * Clears only failed loads, both per cid and for the catalog, so reload fetches them again
     * while successful results stay cached.
     */
    override fun refresh() {
        cidIssues.entries.forEach { (cid, issues) ->
            if (issues.isFailure()) {
                issueCache.clearLoadForCid(cid)
                cidIssues[cid] = Resource.Empty()
            }
        }

        if (issues is Resource.Failure) {
            issues = Resource.Empty()
            issueLoader.clearCache()
        }

        reload()
    }

    /**
     * Read from the arguments on every call. It can be null, in which case the issue date and
     * response cid are null too.
     */
    private fun getIssuesResponse(): GetIssuesResponse? = args.getParcelable("get_issues_result")

    /**
     * Does nothing without a default service. Otherwise it starts the issue loads and asks the
     * repository to update subscriptions. It shows Pending only if some input is still loading;
     * completed loads rebuild through their callbacks.
     */
    private fun reload() {
        AppContainer.getInstance().syncManager.defaultService?.let { service ->
            loadIssues(service)
            issueRepository?.updateSubscriptions()
            if (
                issueRepository?.bundlesSubject?.value is Resource.Pending
                || cidIssues.values.any { it.isLoading() }
                || issues.isLoading()
            ) {
                bundleItems.value = Resource.Pending()
            }
        }
    }

    /**
     * Each call creates a new mediator. It recomputes whenever either the rows or the payment
     * loading flag changes and combines them through BundleStateMerger, so a purchase in progress
     * shows Pending over loaded rows.
     */
    override fun getItems(): LiveData<Resource<List<BundlePaymentOptionsItem<*>>>> = MediatorLiveData<Resource<List<BundlePaymentOptionsItem<*>>>>().also { merged ->
        val source1 = bundleItems
        val source2 = paymentViewModel.loadingLiveData
        merged.addSource(source1) {
            merged.value = BundleStateMerger(it, source2.value)
        }
        merged.addSource(source2) {
            merged.value = BundleStateMerger(source1.value, it)
        }
    }

    /**
     * Each cid's entry is replaced by whatever the cache returns now. IssueLoadCallback later
     * stores the final result and triggers a rebuild.
     */
    private fun loadIssues(service: Service) {
        val filter = createFilter().apply {
            this.service = service
        }

        getCids().forEach { cid ->
            cidIssues[cid] =
                issueCache.getLatestIssuesOrLoad(
                    service to cid,
                    IssueLoadCallback(cid, this, service),
                )
        }

        // Both the return value and the callback write issues, and the callback also rebuilds.
        issues = issueLoader.getCatalog(filter) { issues ->
            this.issues = issues
            rebuildItems(this)
        }
    }

    override fun loadPreview(
        activity: Activity,
        params: PageImageRequest,
        callback: (Bitmap) -> Unit,
    ) {
        // The target asks for the request's width bucket at original height, and the bitmap is
        // handed to the callback.
        val requestBuilder = params.loadForActivity(activity)
        requestBuilder.into(
            BitmapTargetCallback(callback, params, params.widthBucket, Target.SIZE_ORIGINAL),
        )
    }

    /**
     * The "cids" argument list wins. Without it, the issue response's cid is used, and otherwise
     * the list is empty.
     */
    private fun getCids(): List<String> = args.getStringArrayList("cids")?.toList()
        ?: getIssuesResponse()?.cid?.let { listOf(it) }
        ?: emptyList()

    /**
     * This and the following purchase actions are passed unchanged to paymentViewModel.
     */
    override fun openBundlePurchase(
        activity: Activity, bundle: Bundle, newspaperBundleInfo: NewspaperBundleInfo?,
    ) {
        paymentViewModel.openBundlePurchase(
            activity,
            bundle,
            newspaperBundleInfo,
        )
    }

    override fun dismiss() {
        paymentViewModel.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        paymentViewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun purchaseProduct(activity: Activity, iapProduct: IapProduct) {
        paymentViewModel.purchaseProduct(activity, iapProduct)
    }

    /**
     * Orders cid bundle rows by their info's issue date, earliest first.
     */
    private class NewspaperDateComparator :
        Comparator<Pair<Bundle, NewspaperBundleInfo>> {
        override fun compare(
            bundle1: Pair<Bundle, NewspaperBundleInfo>, bundle2: Pair<Bundle, NewspaperBundleInfo>,
        ): Int = bundle1.second.issueDate.compareTo(bundle2.second.issueDate)
    }

    /**
     * Uses the first info only, so each compared bundle needs at least one info.
     */
    private class BundleDateComparator : Comparator<Bundle> {
        override fun compare(bundle1: Bundle, bundle2: Bundle): Int =
            bundle1.bundleInfos[0].issueDate.compareTo(bundle2.bundleInfos[0].issueDate)
    }

    /**
     * compareValues puts a null title before any non-null title.
     */
    private class BundleTitleComparator() : Comparator<Bundle> {
        override fun compare(bundle1: Bundle, bundle2: Bundle): Int =
            compareValues(bundle1.title, bundle2.title)
    }

    /**
     * Ignores the SKU query result and just builds the rows once the query emits. The rows are
     * wrapped with catalogBundles.map and posted from any thread.
     */
    private class SkuPriceConsumer(
        val itemsBundle: List<Bundle>,
        private val bundlesViewModel: BundlesViewModel,
        val issuesProducts: List<IapProduct>?,
        val getIssuesResponse: GetIssuesResponse?,
        val catalogBundles: Resource<List<Bundle>>,
    ) : Consumer<Any?> {
        override fun accept(skuDetailsList: Any?) {
            bundlesViewModel.bundleItems.postValue(
                catalogBundles.map(
                    bundlesViewModel.buildItems(
                        itemsBundle,
                        issuesProducts,
                        getIssuesResponse,
                    ),
                ),
            )
        }
    }

    companion object {
        /**
         * Builds only when bundles, every cid issue list and the catalog issues are complete.
         * Products with a description are matched to bundles by amount, and products without one
         * are single-issue products. SKUs to price are the single-issue product titles plus the
         * bundle product keys. If there are none, rows are built right away.
         */
        @SuppressLint("CheckResult")
        internal fun rebuildItems(bundlesViewModel: BundlesViewModel) {
            // Items are built only once the bundles and all issue lists have finished loading
            if ((bundlesViewModel.issueRepository == null || bundlesViewModel.issueRepository.bundlesSubject.value.isComplete()) &&
                bundlesViewModel.cidIssues.values.all { it.isComplete() } &&
                bundlesViewModel.issues.isComplete()
            ) {
                val cids = bundlesViewModel.getCids()
                val catalogBundles =
                    bundlesViewModel.issueRepository?.bundlesSubject?.value
                        ?: Resource.Success(emptyList<Bundle>())
                val getIssuesResponse = bundlesViewModel.getIssuesResponse()
                val issuesBundlesProducts =
                    getIssuesResponse?.products?.filterNot { it.description == null }
                val issuesProducts =
                    getIssuesResponse?.products?.filter { it.description == null }
                // Nothing is posted when the bundle resource has no value.
                catalogBundles.value?.filter { bundle ->
                    issuesBundlesProducts?.find { bundle.amount == it.description }?.let { iapProd ->
                        bundle.apply {
                            iapProduct = iapProd
                        }
                        true
                    } ?: when {
                        // Other bundles: locked ones are dropped. With no cids, only priced
                        // non-trials stay. Otherwise, trials or priced bundles stay if they match
                        // one of the cids.
                        bundle.isLocked -> false
                        cids == emptyList<String>() -> !bundle.trialAvailable && bundle.price > 0
                        bundle.trialAvailable || bundle.price > 0 -> bundle.matchesCid(*cids.toTypedArray())
                        else -> false
                    }
                }?.also { itemsBundle ->
                    val bundleKeys = itemsBundle.filter { it.productKey != null }.map { it.productKey ?: "" }
                    val skuInfo = issuesProducts?.map { it.title } ?: emptyList()

                    (skuInfo + bundleKeys).takeIf { it.isNotEmpty() }?.let { allSkusToPrice ->
                        bundlesViewModel.disposables.add(
                            bundlesViewModel.paymentViewModel.billingService.querySkuDetails(
                                allSkusToPrice,
                            )
                                .subscribe(
                                    SkuPriceConsumer(
                                        itemsBundle,
                                        bundlesViewModel,
                                        issuesProducts,
                                        getIssuesResponse,
                                        catalogBundles,
                                    ),
                                ),
                        )
                    }
                        ?: bundlesViewModel.bundleItems.postValue(
                            catalogBundles.map(
                                bundlesViewModel.buildItems(
                                    itemsBundle,
                                    issuesProducts,
                                    getIssuesResponse,
                                ),
                            ),
                        )
                }
            }
        }
    }
}
