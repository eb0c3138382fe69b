/*
 * For each q0 event, hands its a field to the g6 held in manager.g, then calls the manager's o and
 * n methods in that order.
 */
package app.callbacks;

import app.core.g6;
import app.core.q0;
import app.core.w;

import com.appboy.events.IEventSubscriber;

public final class CardsUpdatedSubscriber implements IEventSubscriber<q0> {
  public final w manager;

  public CardsUpdatedSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(q0 event) {
    ((g6) manager.g).a(event.a);
    // o runs before n, and both run only after g6 has received the event data.
    manager.o();
    manager.n();
  }
}
