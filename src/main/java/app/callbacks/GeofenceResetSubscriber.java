/*
 * On each h0 event, sets the d flag of the g1 instance to false; the event payload itself is not
 * read.
 */
package app.callbacks;

import app.core.g1;
import app.core.h0;

import com.appboy.events.IEventSubscriber;

public final class GeofenceResetSubscriber implements IEventSubscriber<h0> {
  public final g1 geofenceState;

  public GeofenceResetSubscriber(g1 geofenceState) {
    this.geofenceState = geofenceState;
  }

  @Override
  public void trigger(h0 ignored) {
    geofenceState.d.set(false);
  }
}
