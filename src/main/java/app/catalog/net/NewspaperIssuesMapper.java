/*
 * For each Issue, loads its publication channel by cid through the service and maps the result
 * with a LatestNewsChecker bound to that issue.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.Service;

import app.catalog2.Issue;
import app.comments.CollectionList;

import io.reactivex.functions.Function;

public final class NewspaperIssuesMapper<T, R> implements Function {
    public final Service service;

    @Override
    public Object apply(Object obj) {
        Issue issue = (Issue) obj;
        Service service = this.service;
        String str = issue.cid;
        // onErrorReturnItem replaces a failed load with new CollectionList(0, 0), so one issue's
        // failure does not end the stream.
        return PublicationRequestsKt.getPublicationChannel(service, str).onErrorReturnItem(new CollectionList(0, 0)).toObservable().map(new LatestNewsChecker<>(issue));
    }

    public NewspaperIssuesMapper(Service service) {
        this.service = service;
    }
}
