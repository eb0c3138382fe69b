// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

import com.appboy.events.IEventSubscriber;

import java.util.ArrayList;
import java.util.List;

/** The event context: keeps subscribers in two lists and hands each published event to those of its class. */
public class EventMessenger extends x implements EventContext {
    public final Object primaryLock = new Object();
    public final Object secondaryLock = new Object();
    public final List<Object[]> primarySubscribers = new ArrayList<>();
    public final List<Object[]> secondarySubscribers = new ArrayList<>();

    public <T> void subscribe(IEventSubscriber<T> subscriber, Class<T> eventClass) {
        synchronized (primaryLock) {
            primarySubscribers.add(new Object[] {subscriber, eventClass});
        }
    }

    @Override
    public <T> void a(T event, Class<T> eventClass) {
        List<Object[]> all = new ArrayList<>();
        synchronized (primaryLock) {
            all.addAll(primarySubscribers);
        }
        synchronized (secondaryLock) {
            all.addAll(secondarySubscribers);
        }
        for (Object[] entry : all) {
            if (entry[1] == eventClass) {
                @SuppressWarnings("unchecked")
                IEventSubscriber<T> subscriber = (IEventSubscriber<T>) entry[0];
                subscriber.trigger(event);
            }
        }
    }
}
