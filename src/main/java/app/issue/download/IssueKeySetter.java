/*
 * Stores the ended element's text, untrimmed, as the QueuedIssue's title; each later element end
 * overwrites it.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public class IssueKeySetter implements EndTextElementListener {
    public final QueuedIssue target;

    public IssueKeySetter(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.title = body;
    }
}
