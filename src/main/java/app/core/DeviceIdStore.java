/*
 * Keeps a random device id in private shared preferences with a marker string beside it. Callers
 * get the stored id while the marker matches. A mismatched marker makes getDeviceId replace the id
 * with a fresh UUID, and each save writes the id and the current marker together.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdStore implements DeviceIdSource {
    public final SharedPreferences prefs;

    public DeviceIdStore(Context context) {
        prefs = context.getSharedPreferences("com.appboy.device", Context.MODE_PRIVATE);
    }

    // Marker saved beside the device id; a different stored marker forces a new id
    public static String persistentMarker() {
        return String.valueOf(722989291);
    }

    /**
     * A stored marker that differs from persistentMarker() discards the saved id. For example, id
     * "abc" with an older marker yields a new UUID. An id with no marker at all is kept and
     * rewritten with the marker.
     */
    public String getDeviceId() {

        String clientId = prefs.getString("device_id", null);
        boolean shouldRecreate = false;
        if (prefs.contains("persistent_device_id")) {
            String marker = prefs.getString("persistent_device_id", "");

            shouldRecreate = !persistentMarker().equals(marker);
        }

        // A null id, whether never stored or just discarded, takes the branch that generates and
        // saves a new UUID.
        clientId = shouldRecreate ? null : clientId;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();

            saveDeviceId(clientId);
        } else if (!prefs.contains("persistent_device_id")) { // id was saved without a marker
            saveDeviceId(clientId);
        }

        return clientId;
    }

    public final void saveDeviceId(String clientId) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("device_id", clientId);
        editor.putString("persistent_device_id", persistentMarker());

        // apply() commits to memory at once and writes to disk in the background, so a following
        // read in this process already sees the new id.
        editor.apply();
    }
}
