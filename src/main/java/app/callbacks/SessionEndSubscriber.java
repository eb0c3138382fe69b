/*
 * Handles a session-end event by building a SESSION_END event that carries the session's duration,
 * handing it to the manager's c, and then requesting an immediate data flush.
 */
package app.callbacks;

import app.core.f2;
import app.core.i0;
import app.core.i1;
import app.core.n2;
import app.core.r;
import app.core.w;

import com.appboy.Appboy;
import com.appboy.events.IEventSubscriber;
import com.appboy.support.AppboyLogger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionEndSubscriber
    implements IEventSubscriber {
    public final w sessionManager;

    @Override
    public final void trigger(Object object) {
        w manager = this.sessionManager;
        i0 event = (i0)object;
        Objects.requireNonNull(manager);
        try {
            f2 session = event.a;
            long duration = session.v();
            String tag = n2.g;
            JSONObject data = new JSONObject();
            // The duration returned by session.v() is stored under the key d.
            data.put("d", duration);
            n2 sessionEvent = new n2(r.SESSION_END, data);
            // Attaches the session's a_4 value to the new event before it is passed on.
            sessionEvent.a(session.a_4);
            ((i1)manager.c).b(sessionEvent);
        }
        catch(JSONException ignored) {
            // A JSON failure is only logged; the event is skipped, but the flush below still runs.
            AppboyLogger.w(w.s, "Could not create session end event.");
        }
        // Runs whether or not the event was built, using manager.d as the context for getInstance.
        Appboy.getInstance(manager.d).requestImmediateDataFlush();
    }

    public SessionEndSubscriber(w manager) {
        this.sessionManager = manager;
    }
}
