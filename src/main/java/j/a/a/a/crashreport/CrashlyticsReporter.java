/*
 * Sends a caught exception to Firebase Crashlytics as a non-fatal report, and swallows any failure
 * so a report never throws back to the caller.
 */
package j.a.a.a.crashreport;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsReporter implements ErrorReporter {

    @Override
    public void report(Throwable error) {
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(error);
        } catch (Throwable ignored) {
        }
    }
}
