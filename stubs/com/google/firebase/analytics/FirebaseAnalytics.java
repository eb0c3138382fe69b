// Stand-in for Firebase Analytics' FirebaseAnalytics, which no registry serves: only the members this app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** No analytics service is reachable here: events are kept in order (name, then its params), nothing is sent. */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public final List<String> events = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        events.add(params == null ? name : name + " " + params);
    }

    public void setUserId(String id) {
    }
}
