/*
 * Sends events through a background thread that blocks on the event queue's request queue. Each
 * batch is either sent at once or given to storage. dispatch only enqueues, while the DispatchLoop
 * thread, started in the constructor, takes, prepares and routes each batch. shutdown stops that
 * loop, routes one last batch itself and clears the messenger's subscribers. The constructor needs
 * the thread factory to be an EventThreadFactory and the context to be an EventMessenger, or the
 * casts throw ClassCastException.
 */
package app.core;

import app.callbacks.DispatchEventSubscriber;
import com.appboy.configuration.AppboyConfigurationProvider;
import com.appboy.support.AppboyLogger;

import java.util.concurrent.ThreadFactory;

public class EventDispatcher implements EventSink {
    public static final String logTag = AppboyLogger.getBrazeLogTag(EventDispatcher.class);
    public final EventStorage storage;
    public final AppboyConfigurationProvider configProvider;
    public final EventQueue eventQueue;
    public final Object lock = new Object();
    public final EventSender sender;
    public volatile Thread dispatchThread;
    public volatile boolean stopped = false;
    public volatile boolean running = true;
    /**
     * When true, every batch goes straight to the sender regardless of what the batch itself
     * requires.
     */
    public boolean immediate;

    public EventDispatcher(AppboyConfigurationProvider configProvider,
                            EventContext eventContext,
                            EventStorage storage,
                            EventQueue eventQueue,
                            ThreadFactory threadFactory,
                            boolean isRealtime) {
        this.configProvider = configProvider;
        this.storage = storage;
        this.eventQueue = eventQueue;
        // The thread starts before this dispatcher subscribes to messages, so the loop is already
        // waiting on the queue when the first message can arrive.
        dispatchThread = ((EventThreadFactory) threadFactory).newThread(new DispatchLoop());

        sender = new EventSender(eventContext);
        immediate = isRealtime;
        dispatchThread.start();

        DispatchEventSubscriber selfSubscriber = new DispatchEventSubscriber(this, eventContext);
        ((EventMessenger) eventContext).subscribe(selfSubscriber, EventMessage.class);
    }

    @Override
    public void dispatch(Event event) {
        eventQueue.addEvent(event);
    }

    // Stops the dispatch thread, hands on the last pending request and drops all subscribers.
    public void shutdown(EventContext eventContext) {
        synchronized (lock) {
            running = false;
            // Interrupting makes a blocked take() throw InterruptedException. The loop then sees
            // running as false and exits. Without the interrupt, the thread would stay blocked on
            // an empty queue.
            dispatchThread.interrupt();
            dispatchThread = null;
        }

        if (eventQueue.requestQueue.isEmpty()) {
            // An empty queue still gets a final request for the base URL
            NetworkRequest request = new NetworkRequest(
                    configProvider.getBaseUrlForRequests(),
                    new RequestParams(null, null, null, null, null));

            eventQueue.addRequest(eventContext, request);
        }

        // Only the head batch is taken here, and it goes through the same prepare and
        // immediate-or-store choice as in the loop. A deferred batch goes to handleFinalRequest
        // rather than handleRequest.
        EventBatch batch = eventQueue.requestQueue.poll();
        if (batch != null) {
            eventQueue.prepareRequest(batch);
        }

        if (batch != null) {
            if (batch.requiresImmediateDispatch() || immediate) {
                sender.send(batch);
            } else {
                storage.handleFinalRequest(batch);
            }
        }

        // Each subscriber list is cleared under its own lock, matching how the messenger guards
        // them.
        EventMessenger messenger = (EventMessenger) eventContext;
        synchronized (messenger.primaryLock) {
            messenger.primarySubscribers.clear();
        }
        synchronized (messenger.secondaryLock) {
            messenger.secondarySubscribers.clear();
        }
    }

    public class DispatchLoop implements Runnable {
        @Override
        public void run() {
            // running is volatile, so a false written by shutdown on another thread is seen at the
            // next check.
            while (running) {

                try {
                    EventQueue subsQueue = eventQueue;
                    // take() blocks until a batch exists. The prepared batch that prepareRequest
                    // returns is what gets routed.
                    EventBatch batch = subsQueue.prepareRequest(subsQueue.requestQueue.take());

                    EventDispatcher outer = EventDispatcher.this;
                    if (batch.requiresImmediateDispatch() || outer.immediate) {
                        outer.sender.send(batch);
                    } else {
                        outer.storage.handleRequest(batch);
                    }
                } catch (InterruptedException e) {
                    // The interrupt is logged rather than ending the loop directly. The while
                    // condition decides whether to keep going.
                    AppboyLogger.w(logTag,
                            "Automatic thread interrupted! This is usually the result of "
                                    + "calling changeUser(). ["
                                    + e.toString() + "]");
                }
            }
        }
    }
}
