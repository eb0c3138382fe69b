/*
 * When run, logs the flush and asks the Appboy instance for the held context to flush pending data
 * immediately; the instance is looked up again on every run.
 */
package app.callbacks;

import android.content.Context;

import app.core.k1;

import com.appboy.Appboy;
import com.appboy.support.AppboyLogger;

public final class SessionFlushRunnable implements Runnable {
  public final Context context;

  public SessionFlushRunnable(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    AppboyLogger.d(k1.m, "Requesting data flush on internal session close flush timer.");
    Appboy.getInstance(context).requestImmediateDataFlush();
  }
}
