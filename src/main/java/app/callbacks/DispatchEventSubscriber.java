/*
 * Routes each dispatch message to the dispatcher's event queue by the message's type. One kind
 * parks an event in the queue's pending map f. Another hands the event straight to the queue. A
 * third attaches the message's session to every pending event and moves them into map e. A fourth
 * passes a batch along with the stored callback. Work on the pending map is done while holding the
 * queue's lock.
 */
package app.callbacks;

import app.core.b2;
import app.core.g2;
import app.core.g3;
import app.core.EventDispatcher;
import bo.app.m$a;
import app.core.EventQueue;
import app.core.r0;
import app.core.EventContext;

import com.appboy.events.IEventSubscriber;
import com.appboy.support.AppboyLogger;

import app.util.ServiceLocatorHelper;

import java.util.Iterator;
import java.util.Objects;

public final class DispatchEventSubscriber
    implements IEventSubscriber {
    public final EventDispatcher dispatcher;
    public final EventContext eventCallback;

    @Override
    public final void trigger(Object object) {
        r0 message = (r0)object;
        EventContext callback = this.eventCallback;
        Objects.requireNonNull(dispatcher);
        // Any type outside the four handled cases falls to the default branch and throws
        // IllegalStateException.
        switch(m$a.$SwitchMap$bo$app$r0$c[message.a_4.ordinal()]) {
            case 1: {
                b2 event = message.b;
                EventQueue queue = dispatcher.eventQueue;
                synchronized(queue) {
                    // A null event is logged and dropped instead of being stored.
                    if(event == null) {
                        AppboyLogger.w(EventQueue.g, "Tried to add null AppboyEvent to pending dispatch.");
                        return;
                    }
                    // The key is the event's r() value. Because putIfAbsent keeps the first event
                    // stored under a key, a later event with the same key is ignored.
                    queue.f.putIfAbsent(event.r(), event);
                    return;
                }
            }
            case 2: {
                b2 event = message.b;
                dispatcher.eventQueue.a(event);
                return;
            }
            case 3: {
                g2 session = message.c_3;
                EventQueue queue = dispatcher.eventQueue;
                synchronized(queue) {
                    // If nothing is pending there is nothing to flush, so the method returns
                    // before logging.
                    if(queue.f.isEmpty()) {
                        return;
                    }
                    AppboyLogger.d(EventQueue.g, "Flushing pending events to dispatcher map");
                    Iterator iterator = queue.f.values().iterator();
                    while(iterator.hasNext()) {
                        ((b2)iterator.next()).a(session);
                    }
                    // Each pending event has the session attached before it is copied. putAll
                    // overwrites any entry in e that has the same key, and clearing f afterwards
                    // keeps an event from being flushed twice.
                    queue.e.putAll(queue.f);
                    queue.f.clear();
                    return;
                }
            }
            case 4: {
                g3 batch = message.d;
                dispatcher.eventQueue.a(callback, batch);
                return;
            }
            default: {
                throw new IllegalStateException(ServiceLocatorHelper.newBuilder("Unexpected value: ").append(message.a_4).toString());
            }
        }
    }

    public DispatchEventSubscriber(EventDispatcher dispatcher, EventContext callback) {
        this.dispatcher = dispatcher;
        this.eventCallback = callback;
    }
}
