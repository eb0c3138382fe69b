/*
 * On each l0 event, lowers the shared h counter on the g6 instance by one and then calls its a
 * method.
 */
package app.callbacks;

import app.core.g6;
import app.core.l0;

import com.appboy.events.IEventSubscriber;

public final class CardRequestEndSubscriber implements IEventSubscriber<l0> {
  public final g6 cardManager;

  public CardRequestEndSubscriber(g6 cardManager) {
    this.cardManager = cardManager;
  }

  @Override
  public void trigger(l0 requestEvent) {
    // The counter drops before a() runs, undoing the increment made for each m0 event by the start
    // subscriber.
    cardManager.h.decrementAndGet();
    cardManager.a();
  }
}
