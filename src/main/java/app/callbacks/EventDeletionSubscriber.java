/*
 * Handles an a0 message by taking up to three optional parts from its g3 batch. The j2 and m2
 * parts go on with a true flag, and the event list is sent for deletion. Each part is checked
 * separately, so a batch that has only some of the parts is still handled for those parts.
 */
package app.callbacks;

import app.core.a0;
import app.core.b2;
import app.core.g3;
import app.core.j2;
import app.core.m2;
import app.core.n1_2;
import app.core.w;
import app.core.z1_2;

import com.appboy.events.IEventSubscriber;
import com.appboy.support.AppboyLogger;

import java.util.ArrayList;

public final class EventDeletionSubscriber implements IEventSubscriber<a0> {
  public final w manager;

  public EventDeletionSubscriber(w manager) {
    this.manager = manager;
  }

  @Override
  public void trigger(a0 eventMessage) {
    g3 batch = eventMessage.a;
    j2 inAppMessageRecord = batch.f();
    if (inAppMessageRecord != null) {
      manager.f.a(inAppMessageRecord, true);
    }

    m2 userPayload = batch.b();
    if (userPayload != null) {
      manager.e.a(userPayload, true);
    }

    z1_2 eventList = batch.c();
    if (eventList != null) {
      n1_2 storageHolder = manager.h;
      // The events are copied into a new list, so the deletion call and the warning both work on
      // that copy rather than on eventList.a.
      ArrayList<b2> events = new ArrayList<>(eventList.a);
      // When the holder's b flag is set, nothing is deleted: the events are only written to the
      // warning log as storage closed.
      if (storageHolder.b) {
        AppboyLogger.w(n1_2.c, "Storage manager is closed. Not deleting events: " + events);
      } else {
        storageHolder.a.a(events);
      }
    }
  }
}
