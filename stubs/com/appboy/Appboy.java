// Stand-in for the Braze (Appboy) SDK's Appboy, which no registry serves: only the members this app calls.
package com.appboy;

import android.content.Context;
import com.appboy.models.outgoing.AppboyProperties;

/** No marketing service is reachable here: nothing is sent and nobody is signed in. */
public class Appboy {
    private static Appboy instance;

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    /** Nobody is signed in, so there is no current user. */
    public AppboyUser getCurrentUser() {
        return null;
    }

    public void changeUser(String userId) {
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
    }

    public void setGoogleAdvertisingId(String googleAdvertisingId, boolean adTrackingEnabled) {
    }

    public void registerAppboyPushMessages(String registrationId) {
    }

    public void requestImmediateDataFlush() {
    }
}
