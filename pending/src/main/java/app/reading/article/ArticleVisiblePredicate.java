package app.reading.article;

import android.graphics.drawable.ColorDrawable;

import app.subscription.events.ServicePairEvent;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import s1.c.d0.i;

/**
 * Accepts only events whose new service is enabled.
 */
public final class ArticleVisiblePredicate implements i {
    public static final ArticleVisiblePredicate INSTANCE = new ArticleVisiblePredicate();

    @Override
    public final boolean a(Object obj) {
        ServicePairEvent event = (ServicePairEvent) obj;
        ColorDrawable drawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        return event.service.enabled;
    }
}
