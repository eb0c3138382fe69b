/*
 * Keeps the app's client config as JSON in a BehaviorSubject, so late subscribers receive the
 * latest value. Construction starts two loads: the cached copy from a private file, and a remote
 * fetch, either at once when a default service exists or on the pairing of an enabled service.
 * Remote results go through ConfigLoadHandler, which sets loaded and rewrites the cache. Both
 * loads emit into configSubject, so whichever arrives last becomes the current value.
 */
package app.interests;

import android.content.Context;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ImageUrls;
import app.dialog.ServiceRepository;
import app.rx.RxBus;
import app.subscription.events.ServicePairEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public final class ConfigStore {

    public final Context context;
    public final ServiceRepository serviceManager;
    /**
     * Set only by ConfigLoadHandler; the pairing filter reads it to stop fetching once a remote
     * config has arrived.
     */
    public boolean loaded;
    /**
     * The cache file is named after the class's simple name and is shared by ConfigReadTask and
     * ConfigWriteTask.
     */
    public String fileName = ConfigStore.class.getSimpleName();
    public final BehaviorSubject<JsonElement> configSubject = BehaviorSubject.create();

    public ConfigStore(Context context, ServiceRepository serviceManager) {
        this.context = context;
        this.serviceManager = serviceManager;
        //noinspection CheckResult
        new SingleFromCallable<>(new ConfigReadTask(this))
                .subscribeOn(Schedulers.io()).subscribe(new ConfigPublisher(this));
        // Whether a default service exists decides between fetching now and waiting for a pairing
        // event.
        Service service = serviceManager.getDefaultService();
        if (service != null) {
            // noinspection CheckResult
            ImageUrls.fetchClientConfig().subscribe(new ConfigLoadHandler(this));
        }

        // no service yet: load the config once an enabled service is paired
        if (service == null) {
            // noinspection CheckResult
            RxBus.instance.observe(ServicePairEvent.class)
                    .filter(new Predicate() {
                        public boolean test(Object o) {
                            ServicePairEvent event = (ServicePairEvent)o;
                            // Pair events for disabled services, and any after a successful load,
                            // are dropped; the bus subscription itself stays active.
                            return event.service.enabled && !loaded;
                        }
                    }).subscribe(new Consumer() {
                public void accept(Object o) {
                    ServicePairEvent event = (ServicePairEvent)o;
                    // noinspection CheckResult
                    ImageUrls.fetchClientConfig().subscribe(new ConfigLoadHandler(ConfigStore.this));
                }
            });
        }

    }
}
