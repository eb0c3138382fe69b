// Stand-in for the Braze (Appboy) SDK's AppboyConfigurationProvider, which no registry serves: only the members this app calls.
package com.appboy.configuration;

import android.content.Context;

public class AppboyConfigurationProvider extends CachedConfigurationProvider {
    public AppboyConfigurationProvider(Context context) {
        super(context);
    }

    /** No Braze endpoint is reachable: requests are addressed to this machine. */
    public String getBaseUrlForRequests() {
        return "http://127.0.0.1/";
    }

    /** Geofences are not requested automatically: no location services here. */
    public boolean getIsAutomaticGeofenceRequestsEnabled() {
        return false;
    }
}
