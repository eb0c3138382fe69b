/*
 * On each n0 event, sets the manager's o flag, keeps the event in p, and has the i1 in manager.c
 * dispatch a new l2.b with its c field set to TRUE.
 */
package app.callbacks;

import app.core.i1;
import app.core.l2;
import app.core.n0;
import app.core.w;

import com.appboy.events.IEventSubscriber;
import com.appboy.support.AppboyLogger;

public final class PushClickSubscriber implements IEventSubscriber<n0> {
  public final w manager;

  public PushClickSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(n0 request) {
    // The flag and the stored event are set before the request is dispatched, so both are already
    // in place when that call runs.
    manager.o.set(true);
    manager.p = request;
    AppboyLogger.i(w.s, "Requesting trigger update due to trigger-eligible push click event");
    l2.b builder = new l2.b();
    builder.c = Boolean.TRUE;
    ((i1) manager.c).a(builder);
  }
}
