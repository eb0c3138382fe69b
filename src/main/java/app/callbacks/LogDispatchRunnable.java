/*
 * When run, logs that a request is being added and passes the captured g3 request to the i1 in the
 * dispatcher's t_2 field, which is read at run time.
 */
package app.callbacks;

import app.core.g3;
import app.core.i1;
import app.core.l3;

import com.appboy.support.AppboyLogger;

public final class LogDispatchRunnable implements Runnable {
  public final l3 dispatcher;
  public final g3 request;

  public LogDispatchRunnable(l3 dispatcher, g3 request) {
    this.dispatcher = dispatcher;
    this.request = request;
  }

  @Override
  public void run() {
    AppboyLogger.d(l3.w, "Adding request to dispatch");
    ((i1) dispatcher.t_2).a(request);
  }
}
