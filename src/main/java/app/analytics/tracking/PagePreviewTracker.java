package app.analytics.tracking;

import app.issue.layout.Issue;
import app.view.util.AppUtils;
import io.reactivex.functions.Consumer;

/**
 * Sends the "pageview.preview" event for one page of an issue. The template gets the issue's cid
 * and date plus the page number.
 */
public final class PagePreviewTracker implements Consumer<TrackingSession> {
    public final int pageNumber;
    public final Issue issue;

    public PagePreviewTracker(int pageNumber, Issue issue) {
        this.pageNumber = pageNumber;
        this.issue = issue;
    }

    @Override
    public void accept(TrackingSession session) {
        String url = session.profile.getEvent("pageview.preview");
        if (url != null && session.tracker != null) {
            session.addIssueParams(issue);
            // The page number is written as a decimal string, so page 3 fills the "{page}" token
            // with "3".
            session.params.put("{page}", String.valueOf(pageNumber));
            url = AppUtils.replaceTokens(url, session.params);
            session.tracker.track(url);
        }
    }
}
