/*
 * Wraps a ConnectivityManager and rejects null at construction with a NullPointerException naming
 * "manager".
 */
package app.net;

import android.net.ConnectivityManager;

import java.util.Objects;

public final class NetworkMonitor {
    public final ConnectivityManager manager;

    public NetworkMonitor(ConnectivityManager manager) {
        Objects.requireNonNull(manager, "manager");
        this.manager = manager;
    }
}
