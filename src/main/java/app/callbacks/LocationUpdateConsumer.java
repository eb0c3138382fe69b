/*
 * Receives the result of a current-location lookup, logs it, and only when a location is present
 * wraps it in an i2 and passes it to the h1 instance.
 */
package app.callbacks;

import android.location.Location;

import app.core.h1;
import app.core.i2;

import com.appboy.support.AppboyLogger;

import java.util.function.Consumer;

public final class LocationUpdateConsumer implements Consumer<Location> {
  public final h1 locationManager;

  public LocationUpdateConsumer(h1 locationManager) {
    this.locationManager = locationManager;
  }

  @Override
  public void accept(Location location) {
    AppboyLogger.d(h1.g, "Location manager getCurrentLocation got location: " + location);
    // A null location is logged and then dropped, so h1.a is not called with an empty result.
    if (location != null) {
      locationManager.a(new i2(location));
    }
  }
}
