/*
 * Sends the "issue.download" event. When the profile has a template and the session has a tracker,
 * the issue's cid and date are added to the session parameters, substituted into the template, and
 * tracked.
 */
package app.analytics.tracking;

import app.issue.layout.Issue;
import app.view.util.AppUtils;
import io.reactivex.functions.Consumer;

public final class IssueDownloadTracker implements Consumer<TrackingSession> {

    public final Issue issue;

    public IssueDownloadTracker(Issue issue) {
        this.issue = issue;
    }

    @Override
    public void accept(TrackingSession session) {
        String url = session.profile.getEvent("issue.download");
        if (url != null && session.tracker != null) {
            session.addIssueParams(issue);
            url = AppUtils.replaceTokens(url, session.params);
            session.tracker.track(url);
        }
    }
}
