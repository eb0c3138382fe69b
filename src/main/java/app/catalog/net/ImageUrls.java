/*
 * Supplies image base URLs for a Service, and the client config, as RxJava Singles that are
 * composed with CachedSingle under a string key. fetchImagesUrl asks the service for its images
 * URL with a get-images-url request on the io scheduler and falls back to a fixed default URL on
 * error. fetchThumbnailUrls loads a list of hosts on the io scheduler, falls back to cdnHosts,
 * then lets RandomStringPicker choose one and publish it to imageBaseSubject. fetchClientConfig
 * gets v1/clientconfig from the default service.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;
import java.util.concurrent.Callable;

import app.dialog.Holder;
import app.rx.CachedSingle;
import app.di.AppContainer;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public final class ImageUrls {
    public static final ImageUrls INSTANCE = null;
    /**
     * Holds the last base picked by RandomStringPicker; it starts as the empty string, so a new
     * subscriber receives a value at once.
     */
    public static final BehaviorSubject<String> imageBaseSubject;
    public static final List<String> cdnHosts;

    static {
        BehaviorSubject subject = BehaviorSubject.createDefault("");
        Objects.requireNonNull(subject, "BehaviorSubject.createDefault(\"\")");
        imageBaseSubject = subject;
        // One-element host list that fetchThumbnailUrls emits when its request fails.
        cdnHosts = CollectionsKt.listOf("https://cdn-img.newsapp.example/pressdisplay/docserver/getimage.aspx");
    }

    public static final Single<String> fetchImagesUrl(Service service) {
        Callable callable = new Callable() {
            @Override
            public Object call() throws Exception {
                // A null service fails inside the Single, so onErrorReturnItem turns it into the
                // default URL instead of an error for the subscriber.
                if (service == null) {
                    throw new IllegalArgumentException("Service is null");
                }
                String str = "https://cdn-res.newsapp.example/res/en-us/g3/t259784075/images/";
                // The Holder starts with the default, so a response with no images-url element
                // leaves the listener unfired and returns the default.
                Holder holder = new Holder(str);
                ServiceRequest serviceRequest = new ServiceRequest("get-images-url", false, false);
                serviceRequest.responseElement.getChild("images-url").setEndTextElementListener(new NewspaperNameListener(holder));
                serviceRequest.send(service);
                return (String) holder.value;
            }
        };
        // The cache key is the service name plus /getImagesUrls, or null/getImagesUrls for a null
        // service, so each named service gets its own key.
        Single single = new SingleFromCallable<>(callable).subscribeOn(Schedulers.io()).onErrorReturnItem("https://cdn-res.newsapp.example/res/en-us/g3/t259784075/images/").compose(CachedSingle.getInstance((service != null ? service.getName() : null) + "/getImagesUrls"));
        Objects.requireNonNull(single, "Single.fromCallable {\n  …name + \"/getImagesUrls\"))");
        return single;
    }

    public static final Single<String> fetchThumbnailUrls(Service service) {
        ThumbnailUrlsCallable callable = new ThumbnailUrlsCallable<>(service);
        // Errors become cdnHosts before caching, so the cached value is always a list, never a
        // failure.
        Single single = new SingleFromCallable<>(callable).subscribeOn(Schedulers.io()).onErrorReturnItem(cdnHosts).compose(CachedSingle.getInstance((service != null ? service.getName() : null) + "/getThumbnailUrls"));
        Objects.requireNonNull(single, "Single.fromCallable<List…e + \"/getThumbnailUrls\"))");
        // Picking runs after the cached list is emitted, so separate subscriptions can get
        // different hosts from the same list.
        Single picked = single.map(RandomStringPicker.INSTANCE);
        Objects.requireNonNull(picked, "getThumbnailUrls(service…          s\n            }");
        return picked;
    }

    public static final Single<JsonElement> fetchClientConfig() {
        // No error fallback is applied here, so request failures reach the subscriber.
        Single single = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "v1/clientconfig").get().compose(CachedSingle.getInstance("v1/clientconfig"));
        Objects.requireNonNull(single, "JsonRequestHelper(\n     …tance(\"v1/clientconfig\"))");
        return single;
    }
}
