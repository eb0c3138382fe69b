/*
 * For each c0 trigger event, checks under a lock on manager.l whether its r4 action may run. If it
 * may, the subscriber publishes an InAppMessageEvent built from the event's a and b fields, then
 * stores the current time in seconds both in manager.l for that action and in the g6 k field.
 */
package app.callbacks;

import app.core.c0;
import app.core.g6;
import app.core.h6;
import app.core.r4;
import app.core.w;
import app.core.x;

import com.appboy.events.IEventSubscriber;
import com.appboy.events.InAppMessageEvent;
import com.appboy.support.AppboyLogger;
import com.appboy.support.DateTimeUtils;

public final class InAppMessagePublishSubscriber implements IEventSubscriber<c0> {
  public final w manager;

  public InAppMessagePublishSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(c0 triggerEvent) {
    r4 card = triggerEvent.c;
    // Holding the lock across check, publish and record stops two calls of this subscriber from
    // both passing the check before either records its time.
    synchronized (manager.l) {
      // Publish only if the trigger action is still allowed, then record the time it was shown
      if (((h6) manager.l).a(card)) {
        ((x) manager.k).a(new InAppMessageEvent(triggerEvent.a,
            triggerEvent.b), InAppMessageEvent.class);
        ((h6) manager.l).a(card, DateTimeUtils.nowInSeconds());
        ((g6) manager.g).k = DateTimeUtils.nowInSeconds();
      } else {
        // A refused action is only logged; no event is published and no time is recorded.
        AppboyLogger.d(w.s, "Could not publish in-app message with trigger action" +
            " id: " + card.getId());
      }
    }
  }
}
