/*
 * Forwards each t0 exception to the i1 in manager.c with a false flag. Any Exception from that
 * call is caught and logged so it does not escape the subscriber.
 */
package app.callbacks;

import app.core.i1;
import app.core.t0;
import app.core.w;

import com.appboy.events.IEventSubscriber;
import com.appboy.support.AppboyLogger;

public final class StorageExceptionSubscriber implements IEventSubscriber<t0> {
  public final w manager;

  public StorageExceptionSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(t0 exception) {
    try {
      ((i1) manager.c).a(exception, false);
    } catch(Exception e) {
      AppboyLogger.e(w.s, "Failed to log the storage exception.", e);
    }
  }
}
