/*
 * Applies a g0 server-config event to the f1 held by the manager. It recomputes whether geofences
 * are on, starts or stops geofence work only when that value changes, and copies up to three
 * non-negative limits into f1 and its g1 state. A null config is logged and returns early, which
 * also skips the final manager.j call.
 */
package app.callbacks;

import app.core.f1;
import app.core.g0;
import app.core.g1;
import app.core.w;
import app.core.w2;

import com.appboy.events.IEventSubscriber;
import com.appboy.support.AppboyLogger;

public final class ServerConfigSubscriber implements IEventSubscriber<g0> {
  public final w manager;

  public ServerConfigSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(g0 event) {
    f1 geofenceManager = manager.i;
    w2 serverConfig = event.a;
    if (serverConfig == null) {
      AppboyLogger.w(f1.n, "Could not configure geofence manager from server config. Server config was null.");
      return;
    } else {
      boolean serverGeofencesEnabled = serverConfig.i;
      String tag = f1.n;
      AppboyLogger.d(tag, "Geofences enabled server config value " + serverGeofencesEnabled + " received.");
      boolean geofencesEnabled;
      // Geofences are on only if the server allows them and f1.a accepts its own a field. For
      // example, a server value of true with a failing check gives false.
      if (serverGeofencesEnabled && geofenceManager.a(geofenceManager.a)) {
        geofencesEnabled = true;
      } else {
        geofencesEnabled = false;
      }
      // Only a change is acted on; getting the same value again only logs it.
      if (geofencesEnabled != geofenceManager.l) {
        geofenceManager.l = geofencesEnabled;
        AppboyLogger.i(tag, "Geofences enabled status newly set to " + geofenceManager.l
            + " during server config update.");
        // When switching on, c(false) runs first, then b(true) runs only if automatic geofence
        // requests are enabled in f1's b configuration. When switching off, b runs with h.
        if (geofenceManager.l) {
          geofenceManager.c(false);
          if (geofenceManager.b.getIsAutomaticGeofenceRequestsEnabled()) {
            geofenceManager.b(true);
          }
        } else {
          geofenceManager.b(geofenceManager.h);
        }
      } else {
        AppboyLogger.d(tag, "Geofences enabled status " + geofenceManager.l
            + " unchanged during server config update.");
      }
      // Negative values from the server leave the current limits unchanged
      int maxNumToRegister = serverConfig.g;
      // Zero counts as a valid value, so 0 sets the limit to 0, while -1 leaves the current limit
      // as it is.
      if (maxNumToRegister >= 0) {
        geofenceManager.m = maxNumToRegister;
        AppboyLogger.i(tag, "Max number to register newly set to " + geofenceManager.m + " via server config.");
      }
      g1 geofenceState = geofenceManager.j_3;
      // Per the log text these are seconds: e goes into g1's g and f into g1's h, each only when
      // it is not negative.
      int minRequestInterval = serverConfig.e;
      if (minRequestInterval >= 0) {
        geofenceState.g = minRequestInterval;
        AppboyLogger.i(g1.i, "Min time since last geofence request reset via server configuration: "
            + minRequestInterval + "s.");
      }
      int minReportInterval = serverConfig.f;
      if (minReportInterval >= 0) {
        geofenceState.h = minReportInterval;
        AppboyLogger.i(g1.i, "Min time since last geofence report reset via server configuration: "
            + minReportInterval + "s.");
      }
    }
    // Reached only when the config is non-null, because the null branch returns above.
    manager.j.a(event.a.l);
  }
}
