/*
 * Shows the subscriptions of the one service picked by the "service_id" argument and lets the
 * screen remove them. Loading starts in the constructor. Results moves from Empty to Pending to a
 * sorted list or an error, and it keeps changing while the subscription stream emits. A removal
 * runs off the main thread and sets loading around it. Then it either filters the removed item out
 * of results or posts a one-shot error dialog with a retry. Both streams live in one
 * CompositeDisposable that is disposed when the view model is cleared.
 */
package app.ixnotor.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.article.share.CatalogHelpers
import app.dialog.ErrorAction
import app.dialog.ErrorEvent
import app.dialog.Resource
import app.subscriptions.model.Subscription2
import app.subscriptions.sync.SubscriptionManager
import com.evsanor.elpaisandroid.R
import app.di.AppContainer
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class IxnotorViewModel(application: Application, val arguments: Bundle) :
    AndroidViewModel(application) {

    val disposables = CompositeDisposable()

    /**
     * If the key is absent, Bundle returns 0, and 0 is what gets looked up.
     */
    val serviceId: Long = arguments.getLong("service_id")
    val results = MutableLiveData<Resource<List<Subscription2?>>>()
    val loading = MutableLiveData<Boolean?>()
    val dialog = MutableLiveData<ErrorEvent?>()

    init {
        // This is set before loading so results still has a value when no service matches.
        results.value = Resource.Empty()
        loadSubscriptions()
    }

    override fun onCleared() {
        // Once disposed, late stream or removal callbacks no longer write to the LiveData fields.
        disposables.dispose()
        super.onCleared()
    }

    fun removeSubscription(subscription: Subscription2?) {
        // setValue throws off the main thread, so this method must be called from the main thread.
        loading.setValue(true)
        disposables.add(
            Completable.fromAction(RemoveAction(subscription))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Drops every entry with the removed id from the current list and wraps
                        // the outcome with the resource's map. A missing list stays null.
                        results.value = results.value!!.map(
                            results.value!!.value?.filter { t: Subscription2? ->
                                t!!.subscriptionId != subscription!!.subscriptionId
                            }
                        )
                        loading.value = false
                    }) { error: Throwable? ->
                    loading.value = false
                    // Retry holds this view model and the same subscription.
                    val retryAction = SubscribeRunnable(SubscriptionRemover(this, subscription))
                    // A server response supplies its own message, and any other error shows the
                    // connection error text.
                    val errorText = if (error is ResponseException) {
                        error.message
                    } else {
                        CatalogHelpers.getConnectionErrorString(getApplication())
                    }
                    val dialogTitle = CatalogHelpers.getString(this, R.string.error_dialog_title)
                    val dialogMessage = errorText ?: CatalogHelpers.getString(this, R.string.error_contacting_server)
                    val textRetry = CatalogHelpers.getString(this, R.string.btn_retry)
                    val textCancel = CatalogHelpers.getString(this, R.string.btn_cancel)
                    val btnRetry = ErrorAction(textRetry, retryAction)
                    val btnCancel = ErrorAction(textCancel, null)
                    dialog.value = ErrorEvent(dialogTitle, dialogMessage, btnRetry, btnCancel)
                    // Resetting right after posting delivers the event once, so observers that
                    // attach later see null.
                    dialog.value = null
                }
        )
    }

    fun loadSubscriptions() {
        val locator = AppContainer.getInstance()
        val service = locator.syncManager.findServiceById(serviceId)
        // If no service matches, nothing is subscribed and results stays Empty.
        if (service != null) {
            results.value = Resource.Pending()
            disposables.add(SubscriptionManager.observeSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ subscriptions: List<Subscription2?> ->
                    val list: MutableList<Subscription2?> =
                        ArrayList<Subscription2?>()
                    for (s in subscriptions) {
                        // Keeps only subscriptions whose service name equals this service's name.
                        if (service.name == s!!.serviceName) {
                            list.add(s)
                        }
                    }
                    list.sortWith(SubscriptionTitleComparator.INSTANCE as Comparator<in Subscription2?>)
                    results.value = Resource.Success(list)
                }) { error: Throwable? ->
                    results.value = CatalogHelpers.toError(error!!, getApplication())
                })
        }
    }

    /**
     * What a retry of a failed removal needs: this view model and the subscription to remove.
     */
    class SubscriptionRemover(@JvmField val viewModel: IxnotorViewModel, @JvmField val subscription: Subscription2?)

    /**
     * Exceptions thrown here reach the error branch of removeSubscription.
     */
    class RemoveAction(val subscription: Subscription2?) : Action {
        override fun run() {
            SubscriptionManager.unsubscribe(subscription, false, true)
        }
    }
}
