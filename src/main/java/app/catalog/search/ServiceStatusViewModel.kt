/*
 * Tracks catalog loading for the default service or a newly paired service and signals the UI.
 * handleService looks up the service's updater. If the updater has newspapers, loading becomes
 * true and the model waits for the first NewspaperGroup on the bus, or a default empty group if
 * that stream completes first. LoadCompleteConsumer then clears loading and emits a ClearEvent
 * when the group belongs to that updater. Otherwise, and on every ServiceFlagEvent, only the
 * ClearEvent is emitted.
 */
package app.catalog.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog2.CatalogUpdater
import app.catalog2.UpdaterRegistry
import app.di.AppContainer
import app.rx.RxBus
import app.subscription.events.NewspaperGroup
import app.subscription.events.ServiceFlagEvent
import app.subscription.events.ServicePairEvent
import com.evsanor.pressreader.android.core.Service
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer

class ServiceStatusViewModel(application: Application) : AndroidViewModel(application), ServiceStatusContract {

    private val disposables = CompositeDisposable()

    override val loading = MutableLiveData<Boolean>()
    override val events = MutableLiveData<ServiceStatusContract.Event>()

    init {
        // Starts false so observers see a defined value before any load begins.
        loading.value = false
        disposables.add(RxBus.instance.observe(ServicePairEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe() { serviceAddedEvent ->
                serviceAddedEvent.service?.let {
                    // Pairing events with a null or disabled service start no load.
                    if (it.enabled) {
                        handleService(it)
                    }
                }
            })
        disposables.add(RxBus.instance.observe(ServiceFlagEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Posting ClearEvent and then null delivers the event to active observers while
                // leaving null stored, so an observer that attaches later does not receive the
                // stale event; observers must accept null.
                events.value = ServiceStatusContract.Event.ClearEvent()
                events.value = null
            })
    }

    override fun refresh() {
        // Without a default service, refresh does nothing.
        AppContainer.getInstance().syncManager.defaultService?.let {
            handleService(it)
        }
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun handleService(service: Service) {
        UpdaterRegistry.getUpdater(service)?.let { updater ->
            when {
                updater.hasNewspapers() -> {
                    loading.value = true
                    val groupUpdatesObservable = RxBus
                        .instance
                        .observe(NewspaperGroup::class.java)
                        .elementAt(0, NewspaperGroup(updater, listOf()))
                    disposables.add(
                        groupUpdatesObservable
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(LoadCompleteConsumer(updater, this, updater))
                    )
                }
                else -> {
                    events.value = ServiceStatusContract.Event.ClearEvent()
                    events.value = null
                }
            }
        }
    }

    class LoadCompleteConsumer(
        private val updater: CatalogUpdater,
        private val viewModel: ServiceStatusViewModel,
        private val target: CatalogUpdater
    ) : BiConsumer<NewspaperGroup, Throwable> {

        override fun accept(newspaperGroup: NewspaperGroup?, throwable: Throwable?) {
            // A group for a different updater leaves loading true, and the throwable is not
            // inspected.
            if (newspaperGroup?.publication == target) {
                viewModel.loading.value = false
                viewModel.events.value = ServiceStatusContract.Event.ClearEvent()
                viewModel.events.value = null
            }
        }
    }
}
