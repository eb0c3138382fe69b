/*
 * On each d0 event, calls the manager's p method without reading the event; the session-start
 * subscriber also calls p.
 */
package app.callbacks;

import app.core.d0;
import app.core.w;

import com.appboy.events.IEventSubscriber;

public final class SessionRefreshSubscriber implements IEventSubscriber<d0> {
  public final w manager;

  public SessionRefreshSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(d0 ignored) {
    manager.p();
  }
}
