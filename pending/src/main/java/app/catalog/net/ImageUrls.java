package app.catalog.net;

import c1.v.c.k;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;
import java.util.concurrent.Callable;

import app.dialog.Holder;
import app.rx.CachedSingle;
import app.support.ServiceLocatorHelper;

/**
 * Holds image and thumbnail base URLs, caching results per service name.
 */
public final class ImageUrls {
    public static final ImageUrls INSTANCE = null;
    public static final s1.c.j0.a<String> imageBaseSubject;
    public static final List<String> cdnHosts;

    static {
        // Starts with an empty string, so subscribers get a value before any thumbnail host is
        // picked.
        s1.c.j0.a subject = s1.c.j0.a.r("");
        k.d(subject, "BehaviorSubject.createDefault(\"\")");
        imageBaseSubject = subject;
        cdnHosts = s1.c.g0.a.i2("https://cdn-img.newsapp.example/pressdisplay/docserver/getimage.aspx");
    }

    public static final s1.c.v<String> fetchImagesUrl(Service service) {
        Callable callable = new Callable() {
            @Override
            public Object call() throws Exception {
                // Thrown inside the callable, so a null service turns into the fallback URL below
                // and not into a crash at call time.
                if (service == null) {
                    throw new IllegalArgumentException("Service is null");
                }
                String str = "https://cdn-res.newsapp.example/res/en-us/g3/t259784075/images/";
                // The holder starts at the default URL, which remains when the response has no
                // images-url element.
                Holder holder = new Holder(str);
                ServiceRequest serviceRequest = new ServiceRequest("get-images-url", false, false);
                serviceRequest.responseElement.getChild("images-url").setEndTextElementListener(new NewspaperNameListener(holder));
                serviceRequest.send(service);
                return (String) holder.value;
            }
        };
        // Runs on the io scheduler and returns the default URL on any error; the cache key is the
        // service name plus "/getImagesUrls".
        s1.c.v single = new s1.c.e0.e.f.n<>(callable).z(s1.c.i0.a.c).s("https://cdn-res.newsapp.example/res/en-us/g3/t259784075/images/").g(CachedSingle.getInstance(k.k(service != null ? service.getName() : null, "/getImagesUrls")));
        k.d(single, "Single.fromCallable {\n  …name + \"/getImagesUrls\"))");
        return single;
    }

    public static final s1.c.v<String> fetchThumbnailUrls(Service service) {
        ThumbnailUrlsCallable callable = new ThumbnailUrlsCallable<>(service);
        // Falls back to the built-in CDN host list on error, then picks one host at random.
        s1.c.v single = new s1.c.e0.e.f.n<>(callable).z(s1.c.i0.a.c).s(cdnHosts).g(CachedSingle.getInstance(k.k(service != null ? service.getName() : null, "/getThumbnailUrls")));
        k.d(single, "Single.fromCallable<List…e + \"/getThumbnailUrls\"))");
        s1.c.v picked = single.p(RandomStringPicker.INSTANCE);
        k.d(picked, "getThumbnailUrls(service…          s\n            }");
        return picked;
    }

    public static final s1.c.v<JsonElement> fetchClientConfig() {
        // One cache entry shared by all services, because the key does not include the service.
        s1.c.v single = new ApiRequest(ServiceLocatorHelper.currentService("ServiceLocator.getInstance()"), "v1/clientconfig").get().g(CachedSingle.getInstance("v1/clientconfig"));
        k.d(single, "JsonRequestHelper(\n     …tance(\"v1/clientconfig\"))");
        return single;
    }
}
