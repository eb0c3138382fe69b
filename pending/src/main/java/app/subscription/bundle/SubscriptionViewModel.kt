package app.subscription.bundle

import android.content.Context

import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.registration.BillingInfoUiData

import app.dialog.ErrorAction
import app.dialog.ErrorEvent
import app.dialog.Resource
import app.dialog.SubscriptionState
import app.news.mobile.client.common.catalog.bundles.BundleService
import app.catalog.subscription.FilterBundlesAction
import app.subscription.events.ServiceFlagEvent
import app.subscription.events.ServicePairEvent
import app.article.share.CatalogHelpers
import app.interests.ServiceStateManager
import app.catalog.net.CancelBundleAction
import app.registration.modules.UserProfileRepository
import app.purchase.bundle.UserBundleProduct
import app.settings2.AppSettings
import app.subscriptions.model.Subscription2
import app.subscriptions.sync.SubscriptionManager
import app.news.mobile.client.di.ServiceLocator
import app.rx.RxBus
import app.registration.RegistrationConfig
import app.news.mobile.client.ui.util.AppUtils

import o1.q.p as MutableLiveData
import o1.q.x as ViewModel
import s1.c.b0.a.a as AndroidSchedulers
import s1.c.c0.a as CompositeDisposable
import s1.c.d0.a as Action
import s1.c.d0.e as Consumer
import s1.c.e0.b.a as Functions
import s1.c.e0.e.a.g as CompletableFromAction
import s1.c.i0.a as Schedulers
import s1.c.j0.a as BehaviorSubject
import s1.c.p as Observable

class SubscriptionViewModel(
        private val context: Context,
        private val repository: UserProfileRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val serviceDisposables = CompositeDisposable()
    private val bundleManager: BundleService?
    private val serviceRegistry: ServiceStateManager
    private val appSettings: AppSettings = ServiceLocator.getInstance().appSettings

    val billingInfo = MutableLiveData<Resource<BillingInfoUiData>>()
    val compositeData = MutableLiveData<Resource<CompositeViewModel>>()
    val offline = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val servicesData = MutableLiveData<Resource<List<Subscription2>>>()
    val errorDialog = MutableLiveData<ErrorEvent?>()

    private val useBundleCache: Boolean = appSettings.oemBuildParams.bundlesEnabled
    private val restricted: Boolean
        get() = !useBundleCache

    var service: Service? = null
        private set

    data class CompositeViewModel(
            val userSubscription: SubscriptionState?,
            val bundleSubscriptions: List<Pair<UserBundleProduct, Bundle>>?
    )

    init {
        val container = ServiceLocator.getInstance()
        bundleManager = container.feedRepository
        serviceRegistry = container.offlineStore

        /**
         * Puts every live value into its initial state before any subscription below can deliver,
         * so observers never see an unset value.
         */
        reset()

        if (AppUtils.needsReload(SubscriptionManager.subscriptionsSubject.s())) {
            SubscriptionManager.observeSubscriptions().v()
        }

        disposables.b(
                SubscriptionManager.subscriptionsSubject
                    .m(AndroidSchedulers.a())
                    .o(Consumer<Resource<List<Subscription2>>> { v -> if (service != null) servicesData.i(v) },
                            Functions.e, Functions.c, Functions.d))

        disposables.b(RxBus.observe(ServiceFlagEvent::class.java)
                .j(AndroidSchedulers.a())
                .m(Consumer<ServiceFlagEvent> { w -> if (w.service == service) reset() })
        )

        disposables.b(RxBus.observe(ServicePairEvent::class.java)
                .j(AndroidSchedulers.a())
                .m(Consumer<ServicePairEvent> { u -> u.service.takeIf { u.service.isEnabled }?.let { bindService(it) } })
        )

        ServiceLocator.getInstance().syncManager.currentService?.let { bindService(it) }
    }

    fun hasService(cid: String, serviceName: String): Boolean {
        val list = servicesData.d()?.value
        val idx = list?.indexOfFirst { it.cid == cid && it.serviceName == serviceName } ?: -1
        // True only when a loaded subscription matches both cid and service name; no data yet
        // gives false.
        return (if (idx != -1) list!![idx] else null) != null
    }

    private fun bindService(websiteSettings: Service) {

        service = websiteSettings
        // Offline is true only when a service is bound and the user is not registered for it.
        offline.l(websiteSettings != null && !isConnected())
        loadBillingInfo(websiteSettings!!)

        // Bundle subscriptions are refreshed for the new service before the combined stream is
        // built.
        bundleManager?.updateSubscriptions()

        // With bundles disabled, a subject already holding an empty Loaded list stands in, so the
        // combined stream still emits and the screen shows no bundles instead of waiting.
        val bundlesObservable = if (useBundleCache) bundleManager!!.bundleProductsSubject
        else BehaviorSubject.r<Resource<List<Pair<UserBundleProduct, Bundle>>>>(Resource.Loaded(emptyList()))

        serviceDisposables.b(
                Observable.e(serviceRegistry.subscribeToService(websiteSettings),
                        bundlesObservable,
                        ServicesCombiner)
                        .o(ServiceStateMapper(this, websiteSettings), Functions.e, Functions.c, Functions.d)
        )
    }

    override fun U1() {
        // Both containers are disposed here because they hold subscriptions on global subjects and
        // the bus; leaving them open would keep delivering into this model after it is cleared.
        disposables.d()
        serviceDisposables.d()
    }

    /**
     * Treats an unbound service as not connected.
     */
    fun isConnected(): Boolean = (service?.isRegisteredUser ?: false)

    fun reload() {
        service?.let {
            bundleManager?.updateSubscriptions()
            serviceRegistry.subscribeToService(it)
            val info = billingInfo.d()
            // Billing info is fetched again only when its current resource says it needs a reload.
            if (info != null && AppUtils.needsReload(info)) loadBillingInfo(it)
        }
    }

    fun reset() {
        service = null
        compositeData.l(Resource.Loading())
        billingInfo.l(Resource.Loading())
        offline.l(false)
        loading.l(false)
        servicesData.l(Resource.Loading())
        // Disposing per-service work on reset stops results for the previous service (billing,
        // bundle state, pending cancel) from landing after the service changed.
        serviceDisposables.d()
    }

    fun cancelBundle(product: UserBundleProduct, composite: CompositeViewModel) {
        // Does nothing without a bound service, so no spinner or cancel request starts.
        val service = service ?: return
        loading.l(true)

        // Kept with the per-service work, so a reset drops a pending cancel and its spinner
        // update.
        serviceDisposables.b(
                CompletableFromAction(CancelBundleAction(product.userProductId, service))
                        .t(Schedulers.c)
                        .m(AndroidSchedulers.a())
                        .i(FilterBundlesAction(bundleManager!!, service, product.userProductId))
                        .r(Action { loading.l(false) }, Consumer<Throwable> {
                            loading.l(false)
                            // Retry repeats the whole cancel with the same product and composite.
                            showErrorDialog(null, Runnable { cancelBundle(product, composite) }, null)
                        })
        )
    }

    private fun loadBillingInfo(websiteSettings: Service) {
        // Marks the current value as pending and keeps that exact instance; the success and error
        // handlers below compare against it, so a newer request replaces it and makes older
        // results stale.
        billingInfo.l(billingInfo.d()!!.copyPending())
        val loading = billingInfo.d()
        serviceDisposables.b(
                repository.getSparseArray(websiteSettings, true, true)
                        .p { p -> RegistrationConfig.buildBillingInfo(p) }
                        .q(AndroidSchedulers.a())
                        .x(
                                Consumer<BillingInfoUiData> { billingInfo ->
                                    // Results of an outdated request are dropped
                                    if (loading == this@SubscriptionViewModel.billingInfo.d()) {
                                        this@SubscriptionViewModel.billingInfo.l(Resource.Loaded(billingInfo))
                                    }
                                },
                                Consumer<Throwable> { throwable ->
                                    if (loading == this@SubscriptionViewModel.billingInfo.d()) {
                                        // Errors from an outdated request are dropped the same way
                                        // as results.
                                        billingInfo.l(CatalogHelpers.toError(throwable, context))
                                    }
                                }))
    }

    fun toggleSubscription(cid: String, service: Service, add: Boolean) {
        loading.l(true)
        // Loading stays true until the callback reports success or error.
        SubscriptionManager.subscribe(cid, false, add,  false,
                service, ServiceCallback(cid, service, add))
    }

    private fun showErrorDialog(message: String?, retry: Runnable?, cancel: Runnable?) {
        val dialogEvent = ErrorEvent(
                context.getString(R.string.error_dialog_title),
                message ?: context.getString(R.string.error_contacting_server),
                ErrorAction(context.getString(R.string.btn_retry), retry),
                ErrorAction(context.getString(R.string.btn_cancel), null))
        // The event is set and then cleared right away, so an observer attached later does not see
        // an old dialog again.
        errorDialog.l(dialogEvent)
        // Cleared right away so the event is delivered only once
        errorDialog.l(null)
    }

    inner class ServiceCallback(private val cid: String,
                                private val service: Service,
                                private val value: Boolean) : SubscriptionManager.SubscribeCallback {

        override fun onSuccess() {
            loading.l(false)
        }

        override fun onError(message: String?) {
            loading.l(false)
            // Retry repeats the same toggle with the original cid, service and add flag.
            showErrorDialog(message, Runnable { toggleSubscription(cid, service, value) }, null)
        }
    }

}
