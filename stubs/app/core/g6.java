// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Trigger manager: holds the triggered actions and runs those an event fires. */
public class g6 {
    public final Context a_4;
    public final Object c;
    public final AtomicInteger h = new AtomicInteger();
    public long k;
    public final List<r4> actions = new ArrayList<>();

    public g6(Context context, Object messenger) {
        this.a_4 = context;
        this.c = messenger;
    }

    /** Runs when a request ends. */
    public void a() {
    }

    public void a(List<r4> triggeredActions) {
        actions.clear();
        actions.addAll(triggeredActions);
    }

    public void a(s5 event, r4 action) {
        action.a(a_4, c, event, 0L);
    }

    /** An event arrived; the stand-in's actions fire on no event. */
    public void a(b2 event) {
    }
}
