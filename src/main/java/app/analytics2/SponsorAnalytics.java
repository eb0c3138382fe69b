/*
 * Declares two sponsor tap calls, which AnalyticsTracker logs with the title, the list position
 * and the current hotspot status.
 */
package app.analytics2;

import android.app.Activity;

public interface SponsorAnalytics {
    void trackCarouselTap(Activity activity, int listPosition, String title);

    void trackWelcomeMessageTap(Activity activity, int listPosition, String title);
}
