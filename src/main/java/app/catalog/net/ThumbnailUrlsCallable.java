package app.catalog.net;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Asks the service for the hosts that serve thumbnails (get-thumbnail-urls); each url element of
 * the answer is one host. An answer with no host fails, so the caller falls back to its own list.
 */
public final class ThumbnailUrlsCallable<V> implements Callable {
    public final Service service;

    public ThumbnailUrlsCallable(Service service) {
        this.service = service;
    }

    @Override
    public Object call() throws Exception {
        if (this.service == null) {
            throw new IllegalArgumentException("Service is null");
        }
        final List<String> urls = new ArrayList<>();
        ServiceRequest serviceRequest = new ServiceRequest("get-thumbnail-urls", false, false);
        serviceRequest.responseElement.getChild("thumbnail-urls").getChild("url").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                urls.add(body);
            }
        });
        serviceRequest.send(this.service);
        if (urls.isEmpty()) {
            throw new IllegalStateException("No thumbnail urls");
        }
        return urls;
    }
}
