/*
 * Stores the element text as the QueuedIssue's issueId exactly as received; each element end
 * replaces the previous id.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public class QueuedIssueIdSetter implements EndTextElementListener {
    public final QueuedIssue target;

    public QueuedIssueIdSetter(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.issueId = body;
    }
}
