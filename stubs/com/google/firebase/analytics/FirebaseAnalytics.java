// Stand-in for Firebase Analytics' FirebaseAnalytics, which no registry serves: only the members this app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** No analytics service is reachable here: events are dropped. */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setUserId(String id) {
    }
}
