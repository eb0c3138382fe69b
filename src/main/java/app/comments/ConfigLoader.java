/*
 * Holds a name/value configuration entry and a shared BehaviorSubject that publishes the loaded
 * configuration. loadConfig sends one config request for the default service, maps the reply with
 * ConfigMapper and hands it on the main thread to the success or error handler. The static
 * initializer subscribes to the billing client and starts loading as soon as the class is first
 * used.
 */
package app.comments;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.catalog.net.ImageUrls;
import app.di.AppContainer;

/**
 * Client configuration, requested once while a service is active.
 */
public class ConfigLoader {
    public String name;
    public String value;

    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so late subscribers still
     * get the configuration.
     */
    public static io.reactivex.subjects.BehaviorSubject<ConfigLoader> configSubject = io.reactivex.subjects.BehaviorSubject.create();
    public static boolean requested;

    public synchronized static io.reactivex.subjects.BehaviorSubject<ConfigLoader> getConfigSubject() {
        return configSubject;
    }

    public static void loadConfig() {
        if (AppContainer.getInstance().getSyncManager().getDefaultService() != null) {
            // requested is set before the request is sent, so later calls don't send a second
            // request while the first is still in flight.
            if (configSubject.getValue() == null && !requested) {
                requested = true;
                Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
                io.reactivex.subjects.BehaviorSubject<String> imageBaseSubject = ImageUrls.imageBaseSubject;
                new ApiRequest(service, "config").get()
                        .map(ConfigMapper.INSTANCE)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(LoadSuccessHandler.INSTANCE, LoadErrorHandler.INSTANCE);
            }
        }
    }

    static {
        app.di.AppContainer.getInstance().getBillingClient().subscribe(ListLoadHandler.INSTANCE);
        loadConfig();
    }
}
