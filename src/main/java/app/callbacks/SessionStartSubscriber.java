/*
 * Reacts to an h0 event with a fixed sequence of steps. It queues a SESSION_START event with an
 * empty JSON body, calls the h1 hook, manager.p and e.f, and wipes the r3 device cache
 * preferences. It then requests a geofence refresh if configured, and finally passes the two
 * stored card timestamps to the i1 dispatcher.
 */
package app.callbacks;

import app.core.h0;
import app.core.h1;
import app.core.i1;
import app.core.n2;
import app.core.r;
import app.core.r3;
import app.core.w;

import com.appboy.AppboyInternal;
import com.appboy.events.IEventSubscriber;
import com.appboy.support.AppboyLogger;

import org.json.JSONObject;

public final class SessionStartSubscriber implements IEventSubscriber<h0> {
  public final w manager;

  public SessionStartSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(h0 ignored) {
    AppboyLogger.d(w.s, "Session start event for new session received.");
    n2 sessionEvent = new n2(r.SESSION_START, new JSONObject());
    ((i1) manager.c).b(sessionEvent);
    ((h1) manager.a).a();
    manager.p();
    manager.e.f();
    r3 deviceCache = manager.f;
    AppboyLogger.v(r3.g, "Device object cache cleared.");
    // clear removes every key in that preferences file, and apply writes the change in the
    // background.
    deviceCache.e.edit().clear().apply();
    // Whether a refresh is requested depends on manager.q; when it is off, only a debug line is
    // logged.
    if (manager.q.getIsAutomaticGeofenceRequestsEnabled()) {
      AppboyInternal.requestGeofenceRefresh(manager.d, false);
    } else {
      AppboyLogger.d(w.s, "Not automatically requesting Braze Geofence refresh on "
          + "session created event due to configuration.");
    }

    // Both values default to 0 when their key has never been written to manager.m's preferences.
    long lastUpdatedAt = manager.m.b.getLong("last_card_updated_at", 0L);
    long lastFullSyncAt = manager.m.b.getLong("last_full_sync_at", 0L);
    ((i1) manager.c).a(lastUpdatedAt, lastFullSyncAt);
  }
}
