// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import java.util.ArrayList;
import java.util.List;

/** Event messenger: hands a published event to each subscriber of its class. */
public class x {
    public final List<Object[]> subscribers = new ArrayList<>();

    public <T> void a(T event, Class<T> eventClass) {
        for (Object[] entry : new ArrayList<>(subscribers)) {
            if (entry[1] == eventClass) {
                @SuppressWarnings("unchecked")
                com.appboy.events.IEventSubscriber<T> subscriber =
                    (com.appboy.events.IEventSubscriber<T>) entry[0];
                subscriber.trigger(event);
            }
        }
    }
}
