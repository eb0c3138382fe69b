/*
 * Keeps the app's remote key-value config in a BehaviorSubject and mirrors it to an XML resources
 * file in private storage. On construction it starts reading the cached file on an I/O thread and
 * also starts a fetch, either from the default service or, when there is none yet, from the first
 * enabled service announced on the bus. Each fetched map is written to the file on an I/O thread
 * before it is published on the main thread. Callers read the latest map through
 * getBooleanOrDefault or by subscribing to configSubject.
 */
package app.settings2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.ServiceRepository;
import app.catalog.net.ConfigFetcher;
import app.catalog.net.ImageUrls;
import app.subscription.events.ServicePairEvent;
import app.logging.LogRouter;
import app.rx.RxBus;
import app.util.ServiceLocatorHelper;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import kotlin.io.CloseableKt;

/**
 * Loads remote configuration values for a service and caches them in a local XML file.
 */
public final class RemoteConfigRepo {

    public final ServiceRepository serviceManager;
    public final Context context;
    public final BehaviorSubject<Map<String, String>> configSubject;
    /**
     * The simple class name; storeConfig writes this file and ConfigFileLoader reads it back.
     */
    public String fileName = RemoteConfigRepo.class.getSimpleName();
    /**
     * Set on the main thread only after a non-empty fetch; the bus filter checks it so that later
     * service events stop starting fetches.
     */
    public boolean configLoaded;

    public RemoteConfigRepo(final Context context, final ServiceRepository serviceManager) {
        this.context = context;
        this.serviceManager = serviceManager;
        // The subject must exist before the file load starts, because ConfigUpdater pushes into
        // it.
        configSubject = BehaviorSubject.create();
        Single.fromCallable(new ConfigFileLoader<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigUpdater<>(this));
        if (serviceManager.getDefaultService() == null) {
            // The bus subscription stays for the repo's lifetime; only events for enabled services
            // arriving before a successful load go on to storeConfig.
            Flowable<ServicePairEvent> loadConfigObservable =
                    RxBus.instance.observe(ServicePairEvent.class)
                            .filter(new Predicate<ServicePairEvent>() {
                                @Override
                                public boolean test(ServicePairEvent arg) {
                                    return arg.service.enabled && !configLoaded;
                                }
                            });
            loadConfigObservable.subscribe(new Consumer<ServicePairEvent>() {
                @Override
                public void accept(ServicePairEvent arg) {
                    storeConfig(arg.service);
                }
            });
        } else {
            storeConfig(serviceManager.getDefaultService());
        }
    }

    public final boolean getBooleanOrDefault(String key, boolean defaultValue) {
        // Reads the latest published map. Example: "TRUE" gives true, because parseBoolean ignores
        // case; "yes" gives false; a missing key keeps the default. Keys from the cached file
        // arrive lower-cased, while fetched keys keep their own case.
        if (configSubject.getValue() != null && configSubject.getValue().containsKey(key)) {
            defaultValue = Boolean
                    .parseBoolean(configSubject.getValue().get(key));
        }
        return defaultValue;
    }

    @SuppressLint("CheckResult")
    public final void storeConfig(Service service) {
        // No service means nothing to fetch, and the subject keeps whatever the file load
        // supplied.
        if (service == null) {
            return;
        }
        ImageUrls imageUrls = ImageUrls.INSTANCE;
        final Single<Map<String, String>> config = Single.<Map<String, String>>fromCallable(new ConfigFetcher<>(service))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSuccess(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> config) throws Exception {
                        final StringBuilder body =
                                new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resources>");
                        for (Map.Entry<String, String> entry : config.entrySet()) {
                            body.append(
                                    ServiceLocatorHelper.newBuilder("<string name=\"").append(TextUtils.htmlEncode(entry.getKey()))
                                            .append("\">")
                                            .append(TextUtils.htmlEncode(entry.getValue()))
                                            .append("</string>")
                                            .toString());
                        }
                        body.append("</resources>");
                        // MODE_PRIVATE replaces the previous file; an empty map still writes an
                        // empty resources element.
                        final FileOutputStream file = context
                                .openFileOutput(fileName, Context.MODE_PRIVATE);
                        try {
                            // If the write throws, the doOnSuccess error turns the Single into a
                            // failure, so the map is not published and the subscriber below logs
                            // the throwable.
                            file.write(body.toString().getBytes(StandardCharsets.UTF_8));
                        } catch (Throwable exception1) {
                            try {
                                throw exception1;
                            } finally {
                                CloseableKt.closeFinally(file, exception1);
                            }
                        }
                        CloseableKt.closeFinally(file, null);
                    }
                });
        config.observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<Map<String, String>, Throwable>() {
            @Override
            public void accept(Map<String, String> config, Throwable throwable) {
                // An empty map is neither published nor counted as loaded, so a later
                // enabled-service event can start another fetch.
                if (config != null && !config.isEmpty()) {
                    configLoaded = true;
                    configSubject.onNext(config);
                }
                if (throwable != null) {
                    LogRouter.broadcast.errorThrowable("RCU FAILED", throwable);
                }
            }
        });
    }
}
