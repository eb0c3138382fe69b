package app.analytics.tracking;

import app.di.AppContainer;

public final class GoogleAnalyticsTracker implements Tracker {
    public final j.g.a.d.b.e tracker;

    public GoogleAnalyticsTracker(AnalyticsProfile profile) {
        // The tracker is created for the profile's tracker ID through the application context.
        tracker = j.g.a.d.b.a.a(AppContainer.getInstance().appContext).b(profile.trackerID);
    }

    @Override
    public void track(String url) {
        try {
            if (tracker != null) {
                // The event URL is set as the "&cd" field before a hit is built and sent.
                tracker.n0("&cd", url);
                j.g.a.d.b.c<j.g.a.d.b.d> builder = new j.g.a.d.b.d();
                tracker.m0(builder.a());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
