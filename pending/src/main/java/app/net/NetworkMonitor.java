package app.net;

import android.net.ConnectivityManager;

import c1.v.c.k;

/**
 * Wraps the system ConnectivityManager; a null manager is rejected at construction.
 */
public final class NetworkMonitor {
    public final ConnectivityManager manager;

    public NetworkMonitor(ConnectivityManager manager) {
        k.e(manager, "manager");
        this.manager = manager;
    }
}
