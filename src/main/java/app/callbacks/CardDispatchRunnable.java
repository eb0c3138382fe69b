/*
 * Holds a card, an event and a delay, then on run passes them to the card's a method along with
 * the a_4 and c fields of the g6 instance.
 */
package app.callbacks;

import app.core.g6;
import app.core.r4;
import app.core.s5;

public final class CardDispatchRunnable implements Runnable {
  public final g6 cardManager;
  public final r4 card;
  public final s5 event;
  public final long delayMillis;

  public CardDispatchRunnable(g6 cardManager, r4 card, s5 event,
                              long delayMillis) {
    this.cardManager = cardManager;
    this.card = card;
    this.event = event;
    this.delayMillis = delayMillis;
  }

  @Override
  public void run() {
    // a_4 and c are read when run executes, not when the runnable is built, so any change made to
    // them in between is picked up.
    card.a(cardManager.a_4, cardManager.c, event, delayMillis);
  }
}
