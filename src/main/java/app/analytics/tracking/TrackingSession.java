package app.analytics.tracking;

import app.issue.layout.Issue;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Pairs a profile with the tracker its type selects and a mutable token map. Event trackers add
 * issue tokens to the map and substitute it into URL templates.
 */
public final class TrackingSession {
    public final AnalyticsProfile profile;
    public final Tracker tracker;
    public final HashMap<String, String> params = new HashMap<>();

    public TrackingSession(AnalyticsProfile profile) {
        this.profile = profile;
        // Type 1 selects Google Analytics and type 2 the cookie-based HTTP tracker. Any other
        // value leaves tracker null, which the event trackers check before sending.
        switch (profile.type) {
            case 1:
                tracker = new GoogleAnalyticsTracker(profile);
                break;
            case 2:
                tracker = new CookieTracker(profile);
                break;
            default:
                tracker = null;
        }

        params.put("{trackerId}", profile.trackerID);
    }

    public final void addIssueParams(Issue issue) {
        // A null issue adds nothing. Tokens from an earlier call stay in params until they are
        // overwritten.
        if (issue != null) {
            params.put("{cid}", issue.getCid());
            params.put("{date}", new SimpleDateFormat("yyyyMMdd", Locale.US).format(issue.getDate()));
        }
    }
}
