// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Reads the connectivity state after a connectivity broadcast. */
public class d4 {
    /** Whether the device is connected now. */
    public static boolean a(Intent intent, ConnectivityManager connectivityManager) {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
