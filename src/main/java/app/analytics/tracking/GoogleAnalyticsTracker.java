/*
 * Reports an event as a Google Analytics screen view whose screen name is the filled URL. It uses
 * a tracker created for the profile's trackerID from the app context.
 */
package app.analytics.tracking;

import app.di.AppContainer;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

public final class GoogleAnalyticsTracker implements Tracker {
    public final com.google.android.gms.analytics.Tracker tracker;

    public GoogleAnalyticsTracker(AnalyticsProfile profile) {
        tracker = GoogleAnalytics.getInstance(AppContainer.getInstance().appContext).newTracker(profile.trackerID);
    }

    @Override
    public void track(String url) {
        try {
            if (tracker != null) {
                // "&cd" is the screen-name field. It is set on the tracker itself, so it stays set
                // for later hits from this tracker.
                tracker.set("&cd", url);
                HitBuilders.HitBuilder<HitBuilders.ScreenViewBuilder> builder = new HitBuilders.ScreenViewBuilder();
                tracker.send(builder.build());
            }
        } catch (Throwable throwable) {
            // Any throwable raised while sending is printed and swallowed here.
            throwable.printStackTrace();
        }
    }
}
