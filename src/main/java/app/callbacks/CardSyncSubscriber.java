/*
 * Passes the a field of each o0 event to the a method of manager.g, which is cast to g6, so a
 * different runtime type throws ClassCastException.
 */
package app.callbacks;

import app.core.g6;
import app.core.o0;
import app.core.w;

import com.appboy.events.IEventSubscriber;

public final class CardSyncSubscriber implements IEventSubscriber<o0> {
  public final w manager;

  public CardSyncSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(o0 event) {
    ((g6) manager.g).a(event.a);
  }
}
