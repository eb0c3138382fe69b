/*
 * Stateless RxJava filter, shared through INSTANCE, that passes a ServicePairEvent only when its
 * new service is enabled; any other object type fails the cast.
 */
package app.reading.article;

import android.graphics.drawable.ColorDrawable;

import app.subscription.events.ServicePairEvent;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import io.reactivex.functions.Predicate;

public final class ArticleVisiblePredicate implements Predicate {
    public static final ArticleVisiblePredicate INSTANCE = new ArticleVisiblePredicate();

    @Override
    public final boolean test(Object obj) {
        ServicePairEvent event = (ServicePairEvent) obj;
        ColorDrawable drawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        // Only the event's service is checked, never otherService.
        return event.service.enabled;
    }
}
