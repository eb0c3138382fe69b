// Stand-in for Google Analytics for Android (play-services-analytics)'s Tracker, which no registry serves: only the members this app calls.
package com.google.android.gms.analytics;

import java.util.Map;

/** No analytics service is reachable here: hits are dropped. */
public class Tracker {
    public void set(String key, String value) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
    }
}
