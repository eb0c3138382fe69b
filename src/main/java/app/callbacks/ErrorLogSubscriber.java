/*
 * Forwards each Throwable to the i1 in manager.c with a true flag, logs any Exception that call
 * throws instead of letting it escape, and then releases an optional semaphore.
 */
package app.callbacks;

import app.core.i1;
import app.core.w;

import com.appboy.events.IEventSubscriber;
import com.appboy.support.AppboyLogger;

import java.util.concurrent.Semaphore;

public final class ErrorLogSubscriber implements IEventSubscriber<Throwable> {
  public final w manager;
  /**
   * May be null. When present, it gets exactly one permit per trigger call, even when logging
   * fails.
   */
  public final Semaphore semaphore;

  public ErrorLogSubscriber(w manager, Semaphore semaphore) {
    this.manager = manager;
    this.semaphore = semaphore;
  }

  @Override
  public void trigger(Throwable throwable) {
    try {
      ((i1) manager.c).a(throwable, true);
    } catch (Exception e) {
      // catch only covers Exception; an Error still escapes, though the finally block still
      // releases the permit.
      AppboyLogger.e(w.s, "Failed to log error.", e);
    } finally {
      // Release the waiting caller whether or not logging succeeded
      if (semaphore != null) {
        semaphore.release();
      }
    }
  }
}
