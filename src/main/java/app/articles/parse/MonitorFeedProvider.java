/*
 * Paged feed provider that loads articles for one monitor given as a KeyTitlePair. createSource
 * sends the monitor's itemId, a page size of 20, dir and showSame parameters and the inherited
 * pageToken. A null pageToken is sent as an empty value.
 */
package app.articles.parse;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.catalog.net.HomefeedRequests;
import app.feed.item.model.FeedItem;
import app.state.model.KeyTitlePair;

import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class MonitorFeedProvider extends AbstractPagedFeed {

    public KeyTitlePair monitor;

    public MonitorFeedProvider(Service service, KeyTitlePair monitor) {
        super(service);
        this.monitor = monitor;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> createSource() {
        Service service = this.service;
        String pageToken = this.pageToken;
        // monitor must be non-null when createSource runs, since its itemId is read before the
        // request is built.
        long monitorId = monitor.itemId;
        ApiRequest request = new ApiRequest(service, "TopNewsFeed/GetMonitorArticles");
        request.uriBuilder.appendQueryParameter("dir", "1");
        request.uriBuilder.appendQueryParameter("showSame", "true");
        String pageSize = String.valueOf(20);
        request.uriBuilder.appendQueryParameter("pageSize", pageSize == null ? "" : pageSize);
        String monitorParam = String.valueOf(monitorId);
        request.uriBuilder.appendQueryParameter("monitor", monitorParam == null ? "" : monitorParam);
        request.uriBuilder.appendQueryParameter("token", pageToken == null ? "" : pageToken);
        // The request is retried up to 3 times. Responses are mapped by ArticlesPageMapper,
        // which is bound to this feed.
        return request.get().retry(3L).observeOn(Schedulers.computation())
                .flatMap(new ArticlesPageMapper(this))
                .toObservable();
    }

    /**
     * Returns the monitor's title through String.valueOf, so a null title becomes the text "null";
     * itemId is not used here.
     */
    public String monitorIdString() {
        return String.valueOf(monitor.title);
    }

    @Override
    public String getSectionName() {
        return "profile";
    }
}
