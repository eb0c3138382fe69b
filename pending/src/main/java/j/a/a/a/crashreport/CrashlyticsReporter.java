package j.a.a.a.crashreport;

import j.g.b.k.d;

import java.util.Objects;

public class CrashlyticsReporter implements ErrorReporter {

    @Override
    public void report(Throwable error) {
        // Reporting must never throw into the caller, so every failure, including a missing
        // component, is swallowed.
        try {
            j.g.b.c firebaseApp = j.g.b.c.b();
            firebaseApp.a();
            d crashlytics = firebaseApp.d_4.a(d.class);
            Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
            crashlytics.a(error);
        } catch (Throwable ignored) {
        }
    }
}
