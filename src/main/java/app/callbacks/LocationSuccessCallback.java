/*
 * When a single Google Play Services location request succeeds, logs it at verbose level and
 * reports true to the p1_2 callback, which is cast to f1.
 */
package app.callbacks;

import app.core.f1;
import app.core.h4;
import app.core.p1_2;

import com.appboy.support.AppboyLogger;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationSuccessCallback implements OnSuccessListener<Void> {
  public final p1_2 callback;

  public LocationSuccessCallback(p1_2 callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(Void ignored) {
    AppboyLogger.v(h4.a, "Single location request from Google Play services was successful.");
    ((f1) callback).a(true);
  }
}
