/*
 * Runs when Google Play Services reports that geofences were registered, and records each geofence
 * in the given list in the private com.appboy.support.geofences SharedPreferences file. Each entry
 * maps the geofence id to its JSON text, so a geofence with an id already stored replaces the
 * older entry. All writes go through one editor and are committed together.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.h4;

import com.appboy.models.AppboyGeofence;
import com.appboy.support.AppboyLogger;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public final class GeofenceRegisterListener implements OnSuccessListener<Void> {
  public final Context context;
  public final List<AppboyGeofence> geofences;

  public GeofenceRegisterListener(Context context, List<AppboyGeofence> geofences) {
    this.context = context;
    this.geofences = geofences;
  }

  @Override
  public void onSuccess(Void ignored) {
    AppboyLogger.d(h4.a, "Geofences successfully registered with Google Play Services.");
    SharedPreferences.Editor geofenceEditor = context.getSharedPreferences(
        "com.appboy.support.geofences", Context.MODE_PRIVATE).edit();

    // Persist each registered geofence as JSON, keyed by its id
    for (AppboyGeofence fence : geofences) {
      // The id is the key, so two fences in the list with the same id leave only the later one
      // stored.
      geofenceEditor.putString(fence.getId(), fence.forJsonPut().toString());
      AppboyLogger.v(h4.a, "Geofence with id: " + fence.getId() +
              " added to shared preferences.");
    }
    // apply updates the in-memory preferences at once, writes to disk in the background and
    // reports no failure; an empty list commits no changes.
    geofenceEditor.apply();
  }
}
