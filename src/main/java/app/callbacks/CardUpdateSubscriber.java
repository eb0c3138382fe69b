/*
 * Passes the a and b fields of each p0 event to the two-argument a method of manager.g, cast to
 * g6; a different runtime type throws ClassCastException.
 */
package app.callbacks;

import app.core.g6;
import app.core.p0;
import app.core.w;

import com.appboy.events.IEventSubscriber;

public final class CardUpdateSubscriber implements IEventSubscriber<p0> {
  public final w manager;

  public CardUpdateSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(p0 event) {
    ((g6) manager.g).a(event.a, event.b);
  }
}
