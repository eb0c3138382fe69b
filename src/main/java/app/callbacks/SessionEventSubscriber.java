/*
 * Handles a z message by checking its g3 batch. If the l2 part exists and passes x(), manager.o
 * and manager.n run. The j2 and m2 parts, when present, are passed on with a false flag. Each
 * event in the z1_2 list is then handed to manager.b one at a time.
 */
package app.callbacks;

import app.core.b2;
import app.core.g3;
import app.core.j2;
import app.core.l2;
import app.core.m2;
import app.core.w;
import app.core.z;
import app.core.z1_2;

import com.appboy.events.IEventSubscriber;

public final class SessionEventSubscriber implements IEventSubscriber<z> {
  public final w manager;

  public SessionEventSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(z eventMessage) {
    g3 batch = eventMessage.a;

    l2 targetInterceptor = batch.a();
    // A null l2 is skipped without calling x().
    if (targetInterceptor != null && targetInterceptor.x()) {
      manager.o();
      manager.n();
    }

    j2 inAppMessageRecord = batch.f();
    if (inAppMessageRecord != null) {
      // The same part is passed with true when an a0 message is handled; here the flag is false.
      manager.f.a(inAppMessageRecord, false);
    }

    m2 userPayload = batch.b();
    if (userPayload != null) {
      manager.e.a(userPayload, false);
    }

    z1_2 eventList = batch.c();
    if (eventList != null) {
      for (b2 event : eventList.a) {
        manager.b.a(event);
      }
    }
  }
}
