/*
 * Supplies a new CrashlyticsReporter on every get call; the nested holder class creates the single
 * shared provider the first time it is accessed.
 */
package j.a.a.a.crashreport;

import javax.inject.Provider;

public final class CrashlyticsReporterProvider implements Provider {

    public static final class InstanceHolder {
        public static final CrashlyticsReporterProvider INSTANCE = new CrashlyticsReporterProvider();
    }

    @Override
    public final Object get() {
        return new CrashlyticsReporter();
    }
}
