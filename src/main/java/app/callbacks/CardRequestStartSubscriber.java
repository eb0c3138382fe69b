/*
 * On each m0 event, raises the shared h counter on the g6 instance by one; the l0 subscriber later
 * lowers it and calls a().
 */
package app.callbacks;

import app.core.g6;
import app.core.m0;

import com.appboy.events.IEventSubscriber;

public final class CardRequestStartSubscriber implements IEventSubscriber<m0> {
  public final g6 cardManager;

  public CardRequestStartSubscriber(g6 cardManager) {
    this.cardManager = cardManager;
  }

  @Override
  public void trigger(m0 requestEvent) {
    // The atomic increment keeps the count correct when several requests start on different
    // threads.
    cardManager.h.incrementAndGet();
  }
}
