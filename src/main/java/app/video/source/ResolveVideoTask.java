/*
 * Callable that asks the registered video services in order whether they support the URL, returns
 * the first match's network-fetched info, and throws RuntimeException when none matches.
 */
package app.video.source;

import java.util.concurrent.Callable;

public class ResolveVideoTask implements Callable {
    public final String url;

    public ResolveVideoTask(String url) {
        this.url = url;
    }

    @Override
    public Object call() throws Exception {
        for (VideoService service : VideoServiceRegistry.services) {
            if (service.supports(url)) {
                return service.fetchInfo(url);
            }
        }

        throw new RuntimeException("Service not matched");
    }
}
