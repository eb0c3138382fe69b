package app.analytics.tracking;

/**
 * Common interface through which each tracker sends one filled event URL.
 */
public interface Tracker {
     void track(String url);
}
