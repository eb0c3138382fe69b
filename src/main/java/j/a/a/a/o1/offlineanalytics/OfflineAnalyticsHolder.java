/*
 * Holds one OfflineAnalyticsAdapter, set once at construction and never replaced.
 */
package j.a.a.a.o1.offlineanalytics;

public final class OfflineAnalyticsHolder {
    public final OfflineAnalyticsAdapter adapter;

    public OfflineAnalyticsHolder(OfflineAnalyticsAdapter offlineAnalyticsAdapter) {
        this.adapter = offlineAnalyticsAdapter;
    }
}
