/*
 * LiveData observer that always copies the event's service into its details view. Only while the
 * view is active does it also reload and update the views, so an inactive view just keeps the new
 * service.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.subscription.events.ServicePairEvent;

public final class ServiceChangeObserver implements androidx.lifecycle.Observer {
    public final ArticleDetailsView detailsView;

    @Override
    public final void onChanged(Object obj) {
        ArticleDetailsView articleDetailsView = detailsView;
        ServicePairEvent servicePairEvent = (ServicePairEvent) obj;
        articleDetailsView.service = servicePairEvent.service;
        if (articleDetailsView.isActive()) {
            articleDetailsView.reload();
            articleDetailsView.updateViews();
        }
    }

    public ServiceChangeObserver(ArticleDetailsView v) {
        this.detailsView = v;
    }
}
