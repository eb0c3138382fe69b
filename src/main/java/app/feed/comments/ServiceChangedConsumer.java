/*
 * Updates the thread view's service when a ServicePairEvent arrives; any other event type fails
 * the cast.
 */
package app.feed.comments;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.di.AppContainer;
import app.subscription.events.ServicePairEvent;

public final class ServiceChangedConsumer implements io.reactivex.functions.Consumer {
    public final BaseCommentsThreadView view;

    public ServiceChangedConsumer(BaseCommentsThreadView view) {
        this.view = view;
    }

    @Override
    public final void accept(Object _event) {
        ServicePairEvent event = (ServicePairEvent) _event;
        Service otherService = event.otherService;
        // If the event's other service has the same name as the view's current service, the view
        // switches to the event's service. Otherwise, including when otherService is null, it
        // falls back to the sync manager's default service.
        if (otherService != null &&
                otherService.getName().equals(view.service.getName()))
            view.setService(event.service);
        else
            view.setService(AppContainer.getInstance().getSyncManager().getDefaultService());
    }
}
