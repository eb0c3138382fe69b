/*
 * RxJava predicate, shared through one static instance, that passes only ServicePairEvent values
 * whose service is enabled.
 */
package app.feed.listeners;

import app.subscription.events.ServicePairEvent;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

public final class ArticleFlagFilter implements io.reactivex.functions.Predicate {
    public static final ArticleFlagFilter instance = new ArticleFlagFilter();

    @Override
    public final boolean test(Object obj) {
        // Any other value type throws ClassCastException here.
        ServicePairEvent event = (ServicePairEvent) obj;
        String tag = HomeFeedView.TAG;
        return event.service.enabled;
    }
}
