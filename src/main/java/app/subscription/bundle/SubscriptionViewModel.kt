/*
 * Holds the state of a subscription screen as LiveData: billing info, the composite of the user's
 * service subscription with bundle products, the service's subscription list, loading and offline
 * flags, and one-shot error events. The constructor takes its collaborators from AppContainer,
 * resets every value to Pending, and listens to the shared subscriptions subject and to RxBus
 * service events. Binding a service starts the billing load and a combineLatest of service state
 * with bundle products. Per-service work lives in serviceDisposables, which reset() clears, while
 * disposables lasts until onCleared().
 */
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
import app.catalog.subscription.CatalogBundleLoader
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
import app.di.AppContainer
import app.rx.RxBus
import app.registration.RegistrationConfig
import app.view.util.AppUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * context supplies dialog strings and error conversion; repository supplies the raw billing data.
 */
class SubscriptionViewModel(
        private val context: Context,
        private val repository: UserProfileRepository
) : ViewModel() {

    /**
     * Holds app-wide streams opened in init, disposed only in onCleared().
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds work tied to the bound service (billing load, combined stream, bundle cancel), so
     * reset() can drop all of it without touching the app-wide listeners.
     */
    private val serviceDisposables = CompositeDisposable()
    /**
     * When this is null, updateSubscriptions() calls are skipped.
     */
    private val bundleManager: CatalogBundleLoader?
    private val serviceRegistry: ServiceStateManager
    private val appSettings: AppSettings = AppContainer.getInstance().sessionManager

    val billingInfo = MutableLiveData<Resource<BillingInfoUiData>>()
    @JvmField val compositeData = MutableLiveData<Resource<CompositeViewModel>>()
    val offline = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val servicesData = MutableLiveData<Resource<List<Subscription2>>>()
    val errorDialog = MutableLiveData<ErrorEvent?>()

    /**
     * restricted is the inverse, so it is true when the build does not support bundles.
     */
    private val useBundleCache: Boolean = appSettings.oemBuildParams.bundlesSupported
    val restricted: Boolean
        get() = !useBundleCache

    /**
     * Set only by bindService() and cleared by reset().
     */
    var service: Service? = null
        private set

    /**
     * Either part may be null.
     */
    data class CompositeViewModel(
            val userSubscription: SubscriptionState?,
            val bundleSubscriptions: List<Pair<UserBundleProduct, Bundle>>?
    )

    /** One cancel of a bundle, as RetryRunnable repeats it: the model, the product and the composite. */
    class CancelBundleTask(
            @JvmField val `this$0`: SubscriptionViewModel,
            @JvmField val `val$b`: UserBundleProduct,
            @JvmField val `val$c`: CompositeViewModel
    )

    init {
        val container = AppContainer.getInstance()
        bundleManager = container.catalogBundleLoader
        serviceRegistry = container.serviceStateManager

        /**
         * Runs before any listener is attached, so each LiveData starts as Pending and no service
         * is bound.
         */
        reset()

        /**
         * Reloads only when the cached subscriptions need it; this subscription is not added to
         * disposables.
         */
        if (AppUtils.needsReload(SubscriptionManager.subscriptionsSubject.value)) {
            SubscriptionManager.observeSubscriptions().subscribe()
        }

        /**
         * Lists are posted only while a service is bound, so after reset() servicesData stays
         * Pending.
         */
        disposables.add(
                SubscriptionManager.subscriptionsSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Resource<List<Subscription2>>> { v -> if (service != null) servicesData.postValue(v) }))

        /**
         * A flag event for the bound service resets the whole model. Events for other services are
         * ignored.
         */
        disposables.add(RxBus.instance.observe(ServiceFlagEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ServiceFlagEvent> { w -> if (w.service == service) reset() })
        )

        /**
         * A pair event binds its service only if that service is enabled.
         */
        disposables.add(RxBus.instance.observe(ServicePairEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ServicePairEvent> { u -> u.service.takeIf { u.service.isEnabled }?.let { bindService(it) } })
        )

        AppContainer.getInstance().syncManager.defaultService?.let { bindService(it) }
    }

    /**
     * Searches the loaded list for an entry matching both cid and serviceName. If the current
     * resource yields no list, idx falls back to -1 and the result is false.
     */
    fun hasService(cid: String, serviceName: String): Boolean {
        val list = servicesData.value?.valueOrNull()
        val idx = list?.indexOfFirst { it.cid == cid && it.serviceName == serviceName } ?: -1
        return (if (idx != -1) list!![idx] else null) != null
    }

    /**
     * The order is service, offline flag, billing load, bundle refresh, then the combined stream.
     * The combined stream emits only after both sources have produced a value.
     */
    private fun bindService(websiteSettings: Service) {

        service = websiteSettings
        // True when a service is bound whose user is not registered, because isConnected() reads
        // isRegisteredUser.
        offline.value = websiteSettings != null && !isConnected()
        loadBillingInfo(websiteSettings!!)

        bundleManager?.updateSubscriptions()

        // Without bundle support, a subject already holding a success with an empty list lets
        // combineLatest emit as soon as the service state arrives.
        val bundlesObservable = if (useBundleCache) bundleManager!!.bundleProductsSubject
        else BehaviorSubject.createDefault<Resource<List<Pair<UserBundleProduct, Bundle>>>>(Resource.Success(emptyList()))

        serviceDisposables.add(
                Observable.combineLatest(serviceRegistry.subscribeToService(websiteSettings),
                        bundlesObservable,
                        SubscriptionStatusCombiner.INSTANCE)
                        .subscribe(ServiceFilter(this, websiteSettings))
        )
    }

    override fun onCleared() {
        disposables.clear()
        serviceDisposables.clear()
    }

    /**
     * Is false when no service is bound.
     */
    fun isConnected(): Boolean = (service?.isRegisteredUser ?: false)

    /**
     * Does nothing when no service is bound. Billing is reloaded only if it holds a value that
     * AppUtils.needsReload accepts.
     */
    fun reload() {
        service?.let {
            bundleManager?.updateSubscriptions()
            serviceRegistry.subscribeToService(it)
            val info = billingInfo.value
            if (info != null && AppUtils.needsReload(info)) loadBillingInfo(it)
        }
    }

    /**
     * Clearing serviceDisposables cancels any pending billing load, combined stream or bundle
     * cancel for the previous service.
     */
    fun reset() {
        service = null
        compositeData.value = Resource.Pending()
        billingInfo.value = Resource.Pending()
        offline.value = false
        loading.value = false
        servicesData.value = Resource.Pending()
        serviceDisposables.clear()
    }

    /**
     * Does nothing without a bound service. The cancel runs on the io scheduler, and its
     * completion and error handlers run on the main thread. An error offers a retry through
     * RetryRunnable, wrapping this model, the product and the composite.
     */
    fun cancelBundle(product: UserBundleProduct, composite: CompositeViewModel) {
        val service = service ?: return
        loading.value = true

        serviceDisposables.add(
                CompletableFromAction(CancelBundleAction(product.userProductId, service))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(FilterBundlesAction(bundleManager!!, service, product.userProductId))
                        .subscribe(Action { loading.value = false }, Consumer<Throwable> {
                            loading.value = false
                            showErrorDialog(null, RetryRunnable(CancelBundleTask(this, product, composite)), null)
                        })
        )
    }

    /**
     * Relies on billingInfo already holding a value, which reset() provides. The pending copy is
     * kept in loading, and each callback writes only if billingInfo still equals it, so an older
     * request finishing after a newer bind cannot overwrite the newer result.
     */
    private fun loadBillingInfo(websiteSettings: Service) {
        billingInfo.value = billingInfo.value!!.copyPending()
        val loading = billingInfo.value
        serviceDisposables.add(
                repository.getSparseArray(websiteSettings, true, true)
                        .map { p -> RegistrationConfig.buildBillingInfo(p) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer<BillingInfoUiData> { billingInfo ->
                                    // Results of an outdated request are dropped
                                    if (loading == this@SubscriptionViewModel.billingInfo.value) {
                                        this@SubscriptionViewModel.billingInfo.value = Resource.Success(billingInfo)
                                    }
                                },
                                Consumer<Throwable> { throwable ->
                                    if (loading == this@SubscriptionViewModel.billingInfo.value) {
                                        // The throwable is turned into an error Resource using the
                                        // view model's context.
                                        billingInfo.value = CatalogHelpers.toError(throwable, context)
                                    }
                                }))
    }

    /**
     * loading stays true until ServiceCallback reports success or error.
     */
    fun toggleSubscription(cid: String, service: Service, add: Boolean) {
        loading.value = true
        SubscriptionManager.subscribe(cid, false, add,  false,
                service, ServiceCallback(cid, service, add))
    }

    /**
     * A null message falls back to the generic server-error string. The cancel button gets no
     * runnable.
     */
    private fun showErrorDialog(message: String?, retry: Runnable?, cancel: Runnable?) {
        val dialogEvent = ErrorEvent(
                context.getString(R.string.error_dialog_title),
                message ?: context.getString(R.string.error_contacting_server),
                ErrorAction(context.getString(R.string.btn_retry), retry),
                ErrorAction(context.getString(R.string.btn_cancel), null))
        errorDialog.value = dialogEvent
        // Cleared right away so the event is delivered only once
        errorDialog.value = null
    }

    /**
     * On error, the retry repeats toggleSubscription with the same cid, service and add flag.
     */
    inner class ServiceCallback(private val cid: String,
                                private val service: Service,
                                private val value: Boolean) : SubscriptionManager.SubscribeCallback {

        override fun onSuccess() {
            loading.value = false
        }

        override fun onError(message: String?) {
            loading.value = false
            showErrorDialog(message, Runnable { toggleSubscription(cid, service, value) }, null)
        }
    }

}
