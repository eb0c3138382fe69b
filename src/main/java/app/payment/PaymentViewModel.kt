/*
 * Runs a purchase flow for an issue or bundle. It keeps the issues response the flow is for, and
 * loads subscription plans, user data and store product details in parallel into LiveData. Every
 * screen change is posted as a one-shot action on navigationEvents, and results return through
 * onActivityResult with request codes 2000 and 2002. start() must supply the response before
 * anything reads getIssuesResponse. expectedContentType must be set before a load succeeds with
 * plans or a pending bundle. Completion ends in reportCompletion, which broadcasts a
 * ServiceRequest and finishes with RESULT_OK. The billing connection lives from init until
 * onCleared.
 */
package app.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.view.util.AppUtils
import app.billing.BillingController
import app.billinginfo.buildBillingInfo
import app.rx.RxBus
import app.dialog.ServiceRequest
import app.dialog.Period
import app.dialog.Resource
import app.catalog.hub.HubViewModel.ScreenState
import app.dialog.SingleLiveEvent
import app.dialog.SealedBase
import app.analytics2.CompositeAnalyticsTracker
import app.analytics2.EventTracker.PurchaseItem
import app.analytics2.EventTracker.PurchaseType
import app.settings2.AppSettings
import app.purchase.xml.PurchaseRequestHolder
import app.registration.modules.IssueRepository
import app.registration.modules.SubscriptionRepository
import app.registration.modules.UserProfileRepository
import app.logging.LogRouter
import app.article.share.CatalogHelpers
import app.di.AppContainer
import app.rx.asyncIo
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

class PaymentViewModel(
    val context: Context,
    @JvmField val issueRepository: IssueRepository,
    private val subscriptionsRepository: SubscriptionRepository,
    private val userProfileRepository: UserProfileRepository,
    @JvmField val billingService: BillingController,
    private val appConfiguration: AppSettings,
    @JvmField val inAppDataSource: PurchaseRequestHolder
) : ViewModel(), PurchaseFlow {

    /**
     * Set only by start() from the arguments and lateinit, so reading it before start() supplied
     * it throws. handleIssueResult reads this field directly, not the loaded response.
     */
    private lateinit var _getIssueResponse: GetIssuesResponse

    /**
     * Copied from loadIssueData's argument when a load succeeds; when true, the success handler
     * moves on by itself according to flowType.
     */
    var autoNavigate = false
    /**
     * Chooses AuthorizeAccount over RegisterAccount when an unregistered user starts a bundle
     * purchase that has no store product.
     */
    var accountAuthorized = false

    /**
     * Read in the loadIssueData success branch, so it must be assigned beforehand; a load that
     * returns no filtered plans overwrites it with SingleIssue.
     */
    lateinit var expectedContentType: PurchaseFlow.FlowStage

    /**
     * openBundlePurchase sets it to 7 when bundle info is given and to 6 otherwise; it starts at
     * 0, which takes the else branches in showConfirmation and no auto navigation.
     */
    private var flowType = 0

    /**
     * Remembered so openPaymentScreen and showConfirmation can pass the bundle on; a pending
     * bundle also stops loadIssueData from finishing when no plans come back.
     */
    private var pendingBundle: Bundle? = null
    private var pendingBundleInfo: NewspaperBundleInfo? = null

    /**
     * Rebuilt from the user data on each successful load and passed into the payment confirmation
     * actions.
     */
    var billingInfo: BillingInfoUiData? = null
    /**
     * Filled only from bundle info in showConfirmation; a later call without bundle info keeps the
     * earlier value.
     */
    private var issueSchedule: Period? = null

    /**
     * Cleared in onCleared, which cancels pending loads so their callbacks no longer write to
     * LiveData.
     */
    @JvmField val disposables = CompositeDisposable()

    /**
     * Holds either Resource.Success with the combined load result or the error from
     * CatalogHelpers.toError; its issues response takes precedence in getIssuesResponse.
     */
    var issueResultLiveData = MutableLiveData<Resource<SubscriptionFilter>>()
    val contentTypeLiveData = MutableLiveData<PurchaseFlow.FlowStage>()
    @JvmField val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Each action is posted with postValue, so the methods that emit them may run off the main
     * thread.
     */
    val navigationEvents: MutableLiveData<PurchaseFlow.FlowAction> = SingleLiveEvent()
    @JvmField val coverLiveData = MutableLiveData<Bitmap>()
    @JvmField val flagLiveData = MutableLiveData<Boolean>()

    /** State of a restore of earlier purchases: EmptyResult while it runs, then its outcome. */
    @JvmField val restoreState = MutableLiveData<SealedBase>()

    private val indexDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

    /**
     * When false, authorizeService finishes with RESULT_OK instead of starting an order.
     */
    var canPurchase = true

    private val _screenState = MutableLiveData<ScreenState>()
    val screenState: LiveData<ScreenState> = _screenState

    val purchaseManager: CompositeAnalyticsTracker = AppContainer.getInstance().preferencesStore

    /**
     * When false, the plans request is replaced by an empty list, and an empty result no longer
     * finishes the flow as cancelled.
     */
    var shouldLoadPlans: Boolean = true
    /**
     * The store is queried only when this flag and the IAP feature flag are both true; otherwise
     * an empty map stands in.
     */
    var shouldLoadProducts: Boolean = true
    var shouldShowConfirmation: Boolean = true

    /** Set by the bundle options screen, which offers bundles alongside the plans. */
    var bundlesEnabled: Boolean = false

    init {
        // The handler is cast unchecked to a function type, so purchases the billing controller
        // reports go to a handler holding this view model.
        @Suppress("UNCHECKED_CAST")
        billingService.purchaseListener = PurchaseAcknowledgedHandler(this) as (Purchase) -> Unit
        // The store details the screens query wait for the connection; onCleared ends it.
        billingService.startConnection()
    }

    /**
     * Takes the flow's arguments: the issues response the purchase is for and whether the premium
     * confirmation follows it. The screen may set the flags again afterwards.
     */
    fun start(args: android.os.Bundle) {
        // Assigned only when the parcelable is present; without it the field keeps any earlier
        // value or stays uninitialized.
        args.getParcelable<GetIssuesResponse>("get_issues_result")?.let { _getIssueResponse = it }
        // The current value is the default, so a missing key leaves the flag as it was.
        shouldShowConfirmation = args.getBoolean("PaymentViewModelPremiumConfirmationKey", shouldShowConfirmation)
    }

    @get:JvmName("getIssuesResponse")
    val getIssuesResponse: GetIssuesResponse
        get() {
            // Once a load has succeeded, the loaded response wins over the one from start().
            issueResultLiveData.value?.value?.issuesResponse?.let { issuesResponse ->
                return issuesResponse
            }
            return _getIssueResponse
        }

    override fun openBundlePurchase(
        activity: Activity,
        bundle: Bundle,
        bundleInfo: NewspaperBundleInfo?
    ) {
        pendingBundle = bundle
        pendingBundleInfo = bundleInfo

        // Both values lead to openPaymentScreen when loadIssueData auto-navigates.
        flowType = if (bundleInfo != null) 7 else 6

        val product = bundle.iapProduct
        // A bundle with a store product goes straight to the billing flow; otherwise the user's
        // registration decides whether payment opens.
        if (product != null) {
            /* purchase via IAP */
            purchaseProduct(activity, product)
        } else {
            // Prefers the service known to the sync manager by name, falling back to the
            // response's own copy when none matches.
            val service = AppContainer.getInstance().syncManager.getServiceByName(getIssuesResponse.service.name)
            val isRegistered = (service ?: getIssuesResponse.service).isRegisteredUser

            var shouldOpenPayment = true

            if (!isRegistered) {
                // open registration screen
                val result = android.os.Bundle().apply { putBoolean("return_to_payment", true) }
                result.putParcelable("get_issues_result", getIssuesResponse)

                val action = if (accountAuthorized) {
                    PurchaseFlow.FlowAction.AccountScreen.AuthorizeAccount
                } else {
                    PurchaseFlow.FlowAction.AccountScreen.RegisterAccount
                }
                // Request code 2002 brings the account screen's result back to onActivityResult,
                // which then authorizes the chosen service.
                navigationEvents.postValue(PurchaseFlow.FlowAction.OpenScreen(action, result, 2002))
                shouldOpenPayment = false
            }

            if (shouldOpenPayment) {
                openPaymentScreen()
            }
        }
    }

    override fun observeLoading(): LiveData<Boolean> = loadingLiveData

    override fun observeActions(): LiveData<PurchaseFlow.FlowAction> = navigationEvents

    /**
     * What a retry after a failed load repeats: loadIssueData on outer with the same reload flag.
     */
    class ReloadAction(@JvmField val outer: PaymentViewModel, @JvmField val reload: Boolean)

    /**
     * Clears subscriptions first so no callback runs after the billing connection started in init
     * is ended.
     */
    override fun onCleared() {
        disposables.clear()
        billingService.endConnection()
    }

    /**
     * Reports the synced service's isDeviceAccount; when no synced service has that name, the
     * answer is true.
     */
    fun isServiceActive(): Boolean {
        return AppContainer.getInstance().syncManager.getServiceByName(getIssuesResponse.service.name)?.isDeviceAccount
            ?: true
    }

    /**
     * Shows loading, then zips plans, user data and store details; one failing source sends the
     * whole load to the error consumer. Example: shouldLoadPlans false and IAP disallowed leaves
     * the user-profile request as the only real request.
     */
    fun loadIssueData(autoNavigate: Boolean) {
        loadingLiveData.value = true
        val service = getIssuesResponse.service
        val subscriptions: Single<List<Subscription>> = when {
            shouldLoadPlans -> subscriptionsRepository.getSubscriptions(service, true)
            else -> Single.just(emptyList())
        }
        val skuDetails: Single<Map<String, SkuDetails>> = when {
            shouldLoadProducts && appConfiguration.featureFlags.isIapAllowed
                  -> billingService.querySkuDetails(getIssuesResponse.productIds)
            else  -> Single.just(emptyMap())
        }
        // SubscriptionZipper combines the three results into the object whose userData,
        // filteredPlans and issuesResponse the handlers below read.
        val plans = Single.zip(
            asyncIo<List<Subscription>>(subscriptions),
            userProfileRepository.getSparseArray(service, true, true),
            skuDetails,
            SubscriptionZipper(this)
        )

        // Results are observed on the main thread, which is why the handlers may use setValue.
        disposables.add(plans.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { data ->
            this.autoNavigate = autoNavigate
            billingInfo = buildBillingInfo(data.userData)

            loadingLiveData.value = false
            issueResultLiveData.value = Resource.Success(data)

            // With no plans and nothing pending, the flow ends as cancelled only if plans were
            // requested; otherwise the published result is left for the screen.
            if (data.filteredPlans.isEmpty() && pendingBundle == null && pendingBundleInfo == null) {
                if (shouldLoadPlans) {
                    LogRouter.broadcast.error("PaymentViewModel", "Cannot get subscription plan")

                    navigationEvents.postValue(PurchaseFlow.FlowAction.Finish(Activity.RESULT_CANCELED))
                }
            } else {
                var contentType = expectedContentType
                // This reads the value just set, so it tests data.filteredPlans. Example: a
                // pending bundle with zero plans switches the stage to SingleIssue.
                if (issueResultLiveData.value?.value?.filteredPlans.isNullOrEmpty()) {
                    contentType = PurchaseFlow.FlowStage.SingleIssue
                }
                expectedContentType = contentType
                contentTypeLiveData.value = contentType

                // Asks the screen for thumbnail metrics only for a single issue with a cid whose
                // cover has not been loaded yet.
                if (contentTypeLiveData.value == PurchaseFlow.FlowStage.SingleIssue
                    && getIssuesResponse.cid != null && coverLiveData.value == null) {
                    val info = NewspaperInfo.createWithDate(
                        getIssuesResponse.cid,
                        getIssuesResponse.date
                    )
                    navigationEvents.postValue(PurchaseFlow.FlowAction.GetThumbnailMetrics(GlideRequestLambda(this, info)))
                }

                // Uses the field stored at the start of this handler, not the parameter.
                if (this.autoNavigate) {
                    when (flowType) {
                        2 -> {
                            // A promo campaign on the first filtered plan posts Retry; otherwise
                            // confirmation opens without the issues response.
                            val subscription = when {
                                issueResultLiveData.value?.value?.let { it.filteredPlans.isNotEmpty() } == true ->
                                    issueResultLiveData.value?.value?.filteredPlans?.get(0)
                                else -> null
                            }

                            if (subscription?.promoCampaign != null) {
                                navigationEvents.postValue(PurchaseFlow.FlowAction.Retry)
                            } else {
                                navigationEvents.postValue(PurchaseFlow.FlowAction.OpenPaymentConfirmation(
                                    null, null, null, null,
                                    getIssuesResponse.service, false, 2000,
                                    null, billingInfo
                                ))
                            }
                        }
                        // Unlike flow 2, these pass the issues response into the confirmation.
                        3, 4 -> {
                            navigationEvents.postValue(PurchaseFlow.FlowAction.OpenPaymentConfirmation(
                                null, null, null, null,
                                getIssuesResponse.service, false, 2000,
                                getIssuesResponse, billingInfo
                            ))
                        }
                        6, 7 -> {
                            openPaymentScreen()
                        }
                    }
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                // Stores the error, hides loading and offers a retry that repeats this load with
                // the same autoNavigate flag.
                issueResultLiveData.value = CatalogHelpers.toError(throwable, context)
                loadingLiveData.value = false
                navigationEvents.postValue(PurchaseFlow.FlowAction.ShowNetworkError(RetryLambda(ReloadAction(this@PaymentViewModel, autoNavigate))))
            }
        }))
    }

    /**
     * An archive issue opens and an unsubscribed one downloads; a subscribed, non-archive issue
     * posts no navigation. Completion is reported in every case.
     */
    fun handleIssueResult() {
        when {
            _getIssueResponse.isArchive -> navigationEvents.postValue(
                PurchaseFlow.FlowAction.OpenAvailableNewspaper(_getIssueResponse))
            !_getIssueResponse.isSubscribed -> navigationEvents.postValue(
                PurchaseFlow.FlowAction.DownloadAvailableNewspaper(_getIssueResponse))
        }

        reportCompletion()
    }

    /**
     * The screen performs the order and calls back. On success, a store purchase is consumed and
     * acknowledged, then either the result is handled or confirmation is shown. A failed order
     * does nothing here. authorizeService passes a null item when there is nothing to consume.
     */
    fun onPurchaseCompleted(item: Purchase?, shouldOpenResult: Boolean) {
        LogRouter.broadcast.debug("Payment", "order item=$item")
        val navigationEvent = PurchaseFlow.FlowAction.StartOrder(getIssuesResponse, item) { success: Boolean ->
            if (success) {
                LogRouter.broadcast.debug("Payment", "item purchased: " + getIssuesResponse.label + " " + getIssuesResponse.date)
                if (item != null) {
                    billingService.consumePurchase(item)
                    billingService.acknowledge(item)
                }
                if (shouldOpenResult) {
                    handleIssueResult()
                } else {
                    showConfirmation()
                }
            }
        }
        navigationEvents.postValue(navigationEvent)
    }

    /**
     * Announces the service and cid on the RxBus, then closes the flow with RESULT_OK.
     */
    private fun reportCompletion() {
        RxBus.instance.subject.onNext(ServiceRequest(getIssuesResponse.service, getIssuesResponse.cid, true))
        navigationEvents.postValue(PurchaseFlow.FlowAction.Finish(Activity.RESULT_OK))
    }

    /**
     * Loads the subscription state and continues on the main thread.
     */
    fun authorizeService(service: Service) {
        loadingLiveData.value = true
        disposables.add(AppUtils.loadSubscriptionState(service).observeOn(AndroidSchedulers.mainThread())
            .subscribe { userSubscriptionStatus ->
                LogRouter.broadcast.debug("Payment", "handleAuthorizationResult preferredService=$service, userSubscriptionStatus=$userSubscriptionStatus")
                // When the service is not a PressDisplay one and the build does not make
                // authorization mandatory, the registration screen opens with this service named
                // as preferred.
                if (!service.isPressDisplay && !appConfiguration.oemBuildParams.mandatoryAuthorization) {
                    loadingLiveData.value = false

                    val bundle = android.os.Bundle().apply {
                        putParcelable("get_issues_result", getIssuesResponse)
                        putBoolean("return_to_payment", true)
                        putBoolean("authorized_on_other_host", true)
                        putString("preferred_service", service.name)
                    }
                    navigationEvents.postValue(
                        PurchaseFlow.FlowAction.OpenScreen(
                            PurchaseFlow.FlowAction.AccountScreen.RegisterAccount, bundle,
                            2002
                        ))
                } else {
                    // Sets the preferred service before the issues request so that request uses
                    // it.
                    setPreferredService(service)
                    if (userSubscriptionStatus != null && userSubscriptionStatus.loading) {
                        loadingLiveData.value = false
                        if (getIssuesResponse.cid != null
                            && getIssuesResponse.date != null
                            && canPurchase) {
                            // shouldOpenResult is true, so a successful order goes on to
                            // handleIssueResult rather than confirmation.
                            onPurchaseCompleted(null, true)
                        } else {
                            navigationEvents.postValue(PurchaseFlow.FlowAction.Finish(Activity.RESULT_OK))
                        }
                    } else if (getIssuesResponse.cid != null) {
                        // Re-requests the issue with its own cid, date and free flag;
                        // IssuesResponseCallback handles the answer.
                        disposables.add(issueRepository.requestIssues(getIssuesResponse.cid,
                            getIssuesResponse.date, getIssuesResponse.isFree, getIssuesResponse.service, null, true)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(IssuesResponseCallback(this)))
                    } else {
                        // Without a cid there is no issue to re-request, so plans reload and
                        // navigate on their own.
                        loadIssueData(autoNavigate = true)
                    }
                }
            })
    }

    /**
     * Request code 2000 returns here; RESULT_OK leads to showConfirmation. The bundle fields are
     * null outside a bundle purchase.
     */
    fun openPaymentScreen() {
        navigationEvents.postValue(PurchaseFlow.FlowAction.OpenPaymentConfirmation(null, null,
            pendingBundle, pendingBundleInfo, getIssuesResponse.service, false, 2000,
            getIssuesResponse, billingInfo))
    }

    fun showConfirmation() {
        if (shouldShowConfirmation) {
            val bundle = pendingBundle
            val bundleInfo = pendingBundleInfo
            val arguments = android.os.Bundle()

            // Example: flowType 7 with a prepaid issue-date list gives type 2 and without one
            // gives 1; flowType 6 or 0 gives 0.
            val type = when (flowType) {
                3, 5 -> 2
                4 -> 1
                7 -> when {
                    bundle?.isPrepaidIssueDateList == true -> 2
                    else -> 1
                }
                else -> 0
            }

            arguments.putInt("PremiumConfirmationViewControllerType", type)
            arguments.putBoolean("INCLUDE_SUPPLEMENTS", getIssuesResponse.isFree)
            arguments.putBoolean("SKIP_DOWNLOAD", getIssuesResponse.isSubscribed)

            var newspaperInfo: NewspaperInfo? = null
            // Bundle info wins over the issues response; when neither applies, null is put as
            // NEWSPAPER_INFO.
            when {
                bundleInfo != null -> {
                    newspaperInfo = NewspaperInfo().apply {
                        title = bundleInfo.catalogId
                        date = bundleInfo.issueDate
                        folder = AppContainer.getInstance().syncManager.defaultService?.name
                    }
                    issueSchedule = bundleInfo.period
                }
                getIssuesResponse.cid != null && getIssuesResponse.date != null -> {
                    newspaperInfo = NewspaperInfo().apply {
                        title = getIssuesResponse.cid
                        date = getIssuesResponse.date
                        folder = getIssuesResponse.service?.name
                    }
                }
            }

            arguments.putParcelable("NEWSPAPER_INFO", newspaperInfo)
            // The schedule travels as its ordinal, with -1 when there is none.
            arguments.putInt("ISSUE_SCHEDULE_KEY", issueSchedule?.ordinal ?: -1)
            navigationEvents.postValue(PurchaseFlow.FlowAction.OpenScreen(PurchaseFlow.FlowAction.AccountScreen.Confirmation, arguments, Activity.RESULT_OK))
        } else {
            handleIssueResult()
        }

        // Runs after either branch, so the flow finishes once confirmation is posted.
        reportCompletion()
    }

    fun setPreferredService(service: Service) {
        // Mutates whichever response getIssuesResponse returns, so later reads of the service see
        // the change.
        getIssuesResponse.service = service
    }

    override fun dismiss() {
        // Uses request code 2002 like the registration path, so the result reaches the same
        // authorization handling.
        val arguments = android.os.Bundle().apply { putBoolean("return_to_payment", true) }
        navigationEvents.postValue(PurchaseFlow.FlowAction.OpenScreen(PurchaseFlow.FlowAction.AccountScreen.AuthorizeAccount, arguments, 2002))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogRouter.broadcast.debug("Payment", "onActivityResult requestCode=$requestCode, resultCode=$resultCode, data=${data?.extras ?: "null"}")

        // Only RESULT_OK for codes 2000 and 2002 is handled; other codes or results are ignored.
        when {
            requestCode == 2000 && resultCode == Activity.RESULT_OK -> {
                showConfirmation()
            }
            requestCode == 2002 && resultCode == Activity.RESULT_OK -> {
                val preferredService = data?.getParcelableExtra("extra_created_service") as Service?

                when {
                    preferredService != null -> {
                        setPreferredService(preferredService)
                        authorizeService(preferredService)
                    }
                    else -> {
                        val availableServices = AppContainer.getInstance().syncManager.allServices
                        // Exactly one service is authorized directly. Zero or several lead to the
                        // selection action, which then gets the list as is, even an empty one.
                        when {
                            availableServices.size == 1 -> {
                                authorizeService(availableServices[0])
                            }
                            else -> {
                                // Navigate to manual service selection
                                navigationEvents.postValue(PurchaseFlow.FlowAction.SelectService(availableServices) { selectedService ->
                                    authorizeService(selectedService)
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    override fun purchaseProduct(activity: Activity, product: IapProduct) {
        // An exception while launching is printed and not rethrown; the outcome of the purchase
        // arrives through purchaseListener.
        try {
            billingService.launchBillingFlow(activity, product.skuDetails)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Logged whether or not the launch succeeded; the price fills both price fields and the
        // quantity is 1.
        val purchaseItem = PurchaseItem(
            product.title ?: "",
            product.productId ?: "",
            when {
                product.isTimeLimited -> PurchaseType.Subscription
                else -> PurchaseType.SingleCopy
            },
            product.price,
            product.formattedPrice ?: "",
            1,
            product.price,
            false
        )
        // The library item is looked up only from a loaded response's cid; before a successful
        // load it is null.
        purchaseManager.logPurchaseItem(
            purchaseItem,
            issueResultLiveData.value?.value?.issuesResponse?.cid?.let { cid ->
                AppContainer.getInstance().libraryRepository.findByCid(null, cid)
            }
        )
    }

    companion object {
        /**
         * Static accessor for Java callers; like the getter, it throws when no response has been
         * supplied.
         */
        @JvmStatic
        fun requireIssueResponse(viewModel: PaymentViewModel): GetIssuesResponse = viewModel.getIssuesResponse
    }
}
