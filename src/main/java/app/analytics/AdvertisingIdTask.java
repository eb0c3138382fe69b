/*
 * Fetches the device advertising ID from Google Play services and passes it, with the
 * limit-ad-tracking flag, to the owner's Appboy instance. call performs a blocking lookup and
 * returns Unit, so it suits running as a Callable off the main thread. Any of the declared Play
 * services or IO exceptions propagates to the caller.
 */
package app.analytics;

import com.appboy.Appboy;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class AdvertisingIdTask<V> implements Callable {
  public final BrazeAnalytics owner;

  public AdvertisingIdTask(BrazeAnalytics brazeAnalytics) {
    this.owner = brazeAnalytics;
  }

  @Override
  public final Object call() throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, IOException {
    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.owner.context);
    Appboy appboy = this.owner.appboy;
    String advertisingId = adInfo.getId();
    // A null ID is sent as an empty string rather than passed through as null.
    appboy.setGoogleAdvertisingId(advertisingId == null ? "" : advertisingId, adInfo.isLimitAdTrackingEnabled());
    return Unit.INSTANCE;
  }
}
