/*
 * Empty class with no members; AnalyticsTrackerFactory holds an instance and null-checks it before
 * supplying a tracker.
 */
package app.articles.interstitial;

public final class AnalyticsModule {
}
