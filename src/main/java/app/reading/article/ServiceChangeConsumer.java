/*
 * Handles a service change event for the article popup. If the event's previous service has the
 * popup's service id, the popup adopts the new service; otherwise it falls back to the default
 * service. The runnables queued for this event type then run.
 */
package app.reading.article;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import app.subscription.events.ServicePairEvent;

import java.util.ArrayDeque;

import io.reactivex.functions.Consumer;

public final class ServiceChangeConsumer implements Consumer {
    public final ArticleMenuPopup flow;

    public ServiceChangeConsumer(ArticleMenuPopup articleMenuPopup) {
        this.flow = articleMenuPopup;
    }

    @Override
    public final void accept(Object obj) {
        ServicePairEvent event = (ServicePairEvent) obj;
        Service previous = event.otherService;
        if (previous != null && previous.serviceId == flow.service.serviceId) {
            flow.service = event.service;
        } else {
            flow.service = AppContainer.getInstance().getSyncManager().getDefaultService();
        }
        // run everything that was waiting for the service change
        ArrayDeque<Runnable> deque = flow.observers.queues.get(ServicePairEvent.class);
        // Pops from the head until the deque is empty, so each queued runnable runs once in order,
        // including any queued during the loop.
        while (!deque.isEmpty()) {
            deque.pop().run();
        }
    }
}
