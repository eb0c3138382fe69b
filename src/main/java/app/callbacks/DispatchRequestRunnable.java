/*
 * Each run builds a fresh l2.b with default settings and passes it to the a method of the i1
 * dispatcher.
 */
package app.callbacks;

import app.core.i1;
import app.core.l2;

public final class DispatchRequestRunnable implements Runnable {
  public final i1 eventDispatcher;

  public DispatchRequestRunnable(i1 eventDispatcher) {
    this.eventDispatcher = eventDispatcher;
  }

  @Override
  public void run() {
    eventDispatcher.a(new l2.b());
  }
}
