// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import com.appboy.support.AppboyLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Holds the event storage; once closed, nothing is deleted from it. */
public class n1_2 {
    public static final String c = AppboyLogger.getBrazeLogTag(n1_2.class);
    public final Storage a;
    public boolean b;

    public n1_2(Storage storage) {
        this.a = storage;
    }

    /** Event storage: add one, delete some, read all. */
    public static class Storage {
        public final List<b2> events = new ArrayList<>();

        public synchronized void a(b2 event) {
            events.add(event);
        }

        public synchronized void a(List<b2> deleted) {
            events.removeAll(deleted);
        }

        public synchronized Collection<b2> a() {
            return new ArrayList<>(events);
        }
    }
}
