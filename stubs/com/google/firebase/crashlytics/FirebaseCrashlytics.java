// Stand-in for Firebase Crashlytics' FirebaseCrashlytics, which no registry serves: only the members this app calls.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** No crash reporting service is reachable here: the exception is dropped. */
    public void recordException(Throwable throwable) {
    }
}
