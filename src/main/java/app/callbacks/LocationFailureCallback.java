/*
 * When a single Google Play Services location request fails, logs the exception as an error and
 * reports false to the p1_2 callback, which is cast to f1.
 */
package app.callbacks;

import app.core.f1;
import app.core.h4;
import app.core.p1_2;

import com.appboy.support.AppboyLogger;
import com.google.android.gms.tasks.OnFailureListener;

public final class LocationFailureCallback implements OnFailureListener {
  public final p1_2 callback;

  public LocationFailureCallback(p1_2 callback) {
    this.callback = callback;
  }

  @Override
  public void onFailure(Exception exception) {
    AppboyLogger.e(h4.a, "Failed to get single location update from Google Play services.", exception);
    ((f1) callback).a(false);
  }
}
