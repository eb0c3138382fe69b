/*
 * Holds the tracking settings: the URL, the download and read flags, the read threshold, and the
 * time the values were loaded. It gives value equality, hashing and text form over all five
 * fields. The fields are public and mutable, and the fetcher's XML listeners receive the object to
 * fill.
 */
package app.analytics.kym.config;

import java.util.Objects;


public final class KymAnalyticsConfig {
    public boolean downloadTrackEnable;
    public int readTrackThreshold;
    public boolean readTrackEnable;
    public long loadedAt;
    public String trackingUrl;

    /**
     * Bit 16 of mask replaces the given loadedAt with the current time in milliseconds. Other
     * masks keep it: mask 0 keeps 0L for the fallback config. A null trackingUrl throws
     * NullPointerException.
     */
    public KymAnalyticsConfig(String trackingUrl, boolean downloadTrackEnable, boolean readTrackEnable, int readTrackThreshold, long loadedAt, int mask) {
        loadedAt = (mask & 16) != 0 ? System.currentTimeMillis() : loadedAt;
        Objects.requireNonNull(trackingUrl, "trackingUrl");
        this.trackingUrl = trackingUrl;
        this.downloadTrackEnable = downloadTrackEnable;
        this.readTrackEnable = readTrackEnable;
        this.readTrackThreshold = readTrackThreshold;
        this.loadedAt = loadedAt;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof KymAnalyticsConfig) {
                KymAnalyticsConfig kymAnalyticsConfig = (KymAnalyticsConfig) obj;
                // Objects.equals makes two null URLs equal, which is possible because the field is
                // public and can be set after construction.
                return Objects.equals(this.trackingUrl, kymAnalyticsConfig.trackingUrl) && this.downloadTrackEnable == kymAnalyticsConfig.downloadTrackEnable && this.readTrackEnable == kymAnalyticsConfig.readTrackEnable && this.readTrackThreshold == kymAnalyticsConfig.readTrackThreshold && this.loadedAt == kymAnalyticsConfig.loadedAt;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the same fields that equals compares, with booleans counted as
        // 1 or 0, so equal configs hash alike.
        int hashCode = (trackingUrl != null ? trackingUrl.hashCode() : 0) * 31;
        boolean downloaded = this.downloadTrackEnable;
        int result = (hashCode + (downloaded ? 1 : 0)) * 31;
        boolean read = this.readTrackEnable;
        return ((result + (read ? 1 : 0)) * 31 + this.readTrackThreshold) * 31 + Long.hashCode(this.loadedAt);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("KymAnalyticsConfig(trackingUrl=");
        builder.append(this.trackingUrl);
        builder.append(", downloadTrackEnable=");
        builder.append(this.downloadTrackEnable);
        builder.append(", readTrackEnable=");
        builder.append(this.readTrackEnable);
        builder.append(", readTrackThreshold=");
        builder.append(this.readTrackThreshold);
        builder.append(", loadedAt=");
        builder.append(this.loadedAt);
        builder.append(")");
        return builder.toString();
    }
}
